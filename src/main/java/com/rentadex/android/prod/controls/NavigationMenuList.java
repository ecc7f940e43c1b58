/*
 * Builds a menu panel with the same entries as the drawer, meant to be hosted in a PopupWindow.
 * The constructor inflates the rows and gives the container a grow-and-fade layout animation. It
 * then picks the signed-in or signed-out state from the application's Session. onClick starts the
 * chosen screen at once, with no delay or pending guard, and then dismisses the popup held through
 * a weak reference. setPopupWindow must be called before any click, because onClick reads that
 * reference without a null check.
 */
package com.rentadex.android.prod.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.WebviewActivity;
import com.rentadex.android.prod.activity.account.AccountActivity;
import com.rentadex.android.prod.activity.credits.CreditsListActivity;
import com.rentadex.android.prod.activity.login.LoginActivity;
import com.rentadex.android.prod.activity.preferences.AboutAppActivity;
import com.rentadex.android.prod.activity.preferences.customer_support.CustomerSupportActivity;
import com.rentadex.android.prod.activity.promos.PromotionsActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;

import java.lang.ref.WeakReference;

public class NavigationMenuList extends ScrollView implements View.OnClickListener {

    private final TextView mCredits;
    private final TextView mPromotions;
    private final TextView mSettings;
    private final TextView mLogin;
    private final TextView mSupport;
    private final TextView mFaq;
    private final TextView mAbout;
    /**
     * Weak, so the menu does not keep the popup alive; it stays null until setPopupWindow is
     * called.
     */
    private WeakReference<PopupWindow> mPopupWindowRef;

    public NavigationMenuList(Context context) {
        this(context, null);
    }

    public NavigationMenuList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationMenuList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.widget_nagivation_menu, this);
        mCredits = (TextView) findViewById(R.id.credits);
        mPromotions = (TextView) findViewById(R.id.promotions);
        mSettings = (TextView) findViewById(R.id.settings);
        mLogin = (TextView) findViewById(R.id.login);
        mSupport = (TextView) findViewById(R.id.support);
        mFaq = (TextView) findViewById(R.id.faq);
        mAbout = (TextView) findViewById(R.id.about);

        setFillViewport(true);

        // The controller applies the animation to each child of the container when it is laid out,
        // staggered by the controller's default delay.
        final ViewGroup container = (ViewGroup) findViewById(R.id.container);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.grow_item_fade_in);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        container.setLayoutAnimation(controller);

        mCredits.setOnClickListener(this);
        mPromotions.setOnClickListener(this);
        mSettings.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mSupport.setOnClickListener(this);
        mFaq.setOnClickListener(this);
        mAbout.setOnClickListener(this);

        // These four entries show in every state; only credits, promotions and login are toggled
        // by the sign-in methods.
        mSettings.setVisibility(View.VISIBLE);
        mSupport.setVisibility(View.VISIBLE);
        mFaq.setVisibility(View.VISIBLE);
        mAbout.setVisibility(View.VISIBLE);

        Session session =
                ((RentaDexApplication)getContext().getApplicationContext()).getSession();

        // Only the starting state comes from the session; later sign-in changes need the caller to
        // call userSignedIn or noSignedInUser.
        if (session.hasSignedInAccount()) {
            userSignedIn();
        } else {
            noSignedInUser();
        }
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        mPopupWindowRef = new WeakReference<>(popupWindow);
    }

    public void userSignedIn() {
        mCredits.setVisibility(View.VISIBLE);
        mPromotions.setVisibility(View.VISIBLE);
        mLogin.setVisibility(View.GONE);
    }

    public void noSignedInUser() {
        mCredits.setVisibility(View.GONE);
        mPromotions.setVisibility(View.GONE);
        mLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(@NonNull View view) {

        // Stays null for ids without a case, in which case only the popup is dismissed.
        Intent launchIntent = null;

        switch (view.getId()) {

            case R.id.credits:
                launchIntent = new Intent(getContext(), CreditsListActivity.class);
                break;
            case R.id.login:
                launchIntent = new Intent(getContext(), LoginActivity.class);
                launchIntent.putExtra("LoginActivity.EXTRA_SOURCE", 0);
                Analytics.track("app.options.sign_up", getContext().getApplicationContext());
                break;
            case R.id.settings:
                Analytics.track("app.user.account_view", getContext().getApplicationContext());
                launchIntent = new Intent(getContext(), AccountActivity.class);
                break;
            case R.id.promotions:
                launchIntent = new Intent(getContext(), PromotionsActivity.class);
                launchIntent.putExtra("CALLING_FROM", 0);
                break;
            case R.id.support:
                // Passes the context here, where the drawer version passes the view itself.
                Analytics.trackCustomerSupportViewed(getContext(), getClass().getSimpleName());
                launchIntent = new Intent(getContext(), CustomerSupportActivity.class);
                break;
            case R.id.faq:
                Analytics.track("app.customerservice.faq_initialized", getContext().getApplicationContext());
                launchIntent = new Intent(getContext(), WebviewActivity.class);
                launchIntent.putExtra("URL_EXTRA",
                        (RuntimeInformation.getContentUrl() + "/faq"));
                launchIntent.putExtra("TITLE_EXTRA", getResources().getString(R.string.options_faq));
                launchIntent.putExtra("FINISH_ACTIVITY_IF_HAS_NO_INTERNET", true);
                break;
            case R.id.about:
                launchIntent = new Intent(getContext(), AboutAppActivity.class);
                break;
        }


        if (launchIntent != null) {

            launchIntent.putExtra("FROM_NAV_DRAWER", true);

            // Started at once; the cast below requires the context to be an Activity.
            getContext().startActivity(launchIntent);
            ((Activity) getContext()).overridePendingTransition(R.anim.nav_menu_item_launch, R.anim.nav_menu_item_launch_background);
        }
        // Dismissal runs after every click, whether or not a screen was launched.
        PopupWindow popupWindow = mPopupWindowRef.get();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
