/*
 * Builds a drawer panel that inflates its menu rows, switches them between signed-in and
 * signed-out states, and opens a screen when a row is tapped. onClick closes the drawer when a
 * DrawerLayout has been set and builds one Intent into mlaunchingIntent. It then posts the launch
 * 150 ms later. That field also acts as a guard, so taps that arrive before the launch runs are
 * ignored. userSignedIn reads the signed-in account from the application's Session and
 * dereferences it, so it expects one to exist. The delayed launch casts the context to Activity to
 * set the transition.
 */
package com.rentadex.android.prod.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.StringRes;
import androidx.drawerlayout.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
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
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.util.StringFormatUtils;

import java.util.Random;

public class NavigationDrawerList extends ScrimInsetsScrollView implements View.OnClickListener {


    /**
     * Pool for getGreeting, which picks one entry at random; the chosen string is formatted with
     * the account's first name.
     */
    final static int[] GREETINGS = {
            R.string.greeting0,
            R.string.greeting1,
            R.string.greeting2,
            R.string.greeting3,
            R.string.greeting4,
            R.string.greeting5,
    };

    private final TextView mUserInformation;
    private final TextView mCredits;
    private final TextView mCreditBalance;
    private final TextView mPromotions;
    private final TextView mLogin;

    private final Random mRandom;
    /**
     * Pending launch: set by a tap and cleared by the posted Runnable once the activity has
     * started.
     */
    private Intent mlaunchingIntent;
    /**
     * Optional; while it is null, taps still launch but the drawer is not closed from here.
     */
    private DrawerLayout mDrawerController;

    public NavigationDrawerList(Context context) {
        this(context, null);
    }

    public NavigationDrawerList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationDrawerList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below search that layout.
        inflate(context, R.layout.widget_nagivation_drawer_list, this);
        mUserInformation = (TextView) findViewById(R.id.user_information);
        mCredits = (TextView) findViewById(R.id.credits);
        mCreditBalance = (TextView) findViewById(R.id.credit_balance);
        mPromotions = (TextView) findViewById(R.id.promotions);
        TextView settings = (TextView) findViewById(R.id.settings);
        mLogin = (TextView) findViewById(R.id.login);
        TextView support = (TextView) findViewById(R.id.support);
        TextView faq = (TextView) findViewById(R.id.faq);
        TextView about = (TextView) findViewById(R.id.about);

        setFillViewport(true);

        // The whole credits row takes the click, so onClick matches credits_row rather than the
        // credits label.
        findViewById(R.id.credits_row).setOnClickListener(this);
        mPromotions.setOnClickListener(this);
        settings.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        support.setOnClickListener(this);
        faq.setOnClickListener(this);
        about.setOnClickListener(this);

        mRandom = new Random();

        // From API 21 the status-bar padding view is made visible; on older versions it keeps the
        // layout's visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.status_bar_padding).setVisibility(View.VISIBLE);
        }
    }

    public void userSignedIn() {
        mCredits.setVisibility(View.VISIBLE);
        mCreditBalance.setVisibility(View.VISIBLE);
        mPromotions.setVisibility(View.VISIBLE);
        mLogin.setVisibility(View.GONE);

        // The cast requires the application class to be RentaDexApplication.
        Session session = ((RentaDexApplication)getContext().getApplicationContext()).getSession();

        mUserInformation.setText(getContext().getString(getGreeting(), session.getSignedInAccount().getFirstName()));

        Account account = session.getSignedInAccount();
        // The balance is formatted using the account's own currency ISO code.
        mCreditBalance.setText(StringFormatUtils.formatPrice(account.getCreditBalance(),
                getContext(),
                account.getAccountCurrency().getIsoCode()));
    }

    public void noSignedInUser() {
        mUserInformation.setText(R.string.greeting_logged_out);
        mCredits.setVisibility(View.GONE);
        mCreditBalance.setVisibility(View.GONE);
        mPromotions.setVisibility(View.GONE);
        mLogin.setVisibility(View.VISIBLE);
    }

    public void setDrawerController(DrawerLayout controller) {
        mDrawerController = controller;
    }

    @StringRes
    private int getGreeting() {
        // nextInt(bound) returns 0 through length minus 1, i.e. 0 to 5 for the six entries, so the
        // index is always in range.
        return GREETINGS[mRandom.nextInt(GREETINGS.length)];
    }

    @Override
    public void onClick(View view) {

        // Closing starts before the launch is posted, so the drawer animation runs during the 150
        // ms delay.
        if (mDrawerController != null) {
            mDrawerController.closeDrawer(this);
        }

        // A second tap while a launch is pending is dropped, so two activities cannot be opened
        // from rapid taps.
        if (mlaunchingIntent == null) {

            switch (view.getId()) {

                case R.id.credits_row:
                    mlaunchingIntent = new Intent(getContext(), CreditsListActivity.class);
                    break;
                case R.id.login:
                    mlaunchingIntent = new Intent(getContext(), LoginActivity.class);
                    mlaunchingIntent.putExtra("LoginActivity.EXTRA_SOURCE", 0);
                    Analytics.track("app.options.sign_up", getContext().getApplicationContext());
                    break;
                case R.id.settings:
                    Analytics.track("app.user.account_view", getContext().getApplicationContext());
                    mlaunchingIntent = new Intent(getContext(), AccountActivity.class);
                    break;
                case R.id.promotions:
                    mlaunchingIntent = new Intent(getContext(), PromotionsActivity.class);
                    mlaunchingIntent.putExtra("CALLING_FROM", 0);
                    break;
                case R.id.support:
                    Analytics.trackCustomerSupportViewed(this, getClass().getSimpleName());
                    mlaunchingIntent = new Intent(getContext(), CustomerSupportActivity.class);
                    break;
                case R.id.faq:
                    // openFaq assigns mlaunchingIntent itself, so it is non-null after this case
                    // like the others.
                    openFaq();
                    break;
                case R.id.about:
                    mlaunchingIntent = new Intent(getContext(), AboutAppActivity.class);
                    break;
            }

            // An id with no matching case leaves the field null, and nothing is posted.
            if (mlaunchingIntent != null) {

                mlaunchingIntent.putExtra("FROM_NAV_DRAWER", true);

                // Delay the launch so the drawer can start closing first
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getContext().startActivity(mlaunchingIntent);
                        ((Activity)getContext()).overridePendingTransition(R.anim.nav_menu_item_launch, R.anim.nav_menu_item_launch_background);
                        // Clearing the field is what lets the next tap launch again.
                        mlaunchingIntent = null;
                    }
                }, 150);
            }
        }
    }

    /**
     * Builds the FAQ web view intent from the content base URL plus "/faq", with the localized
     * title and a flag telling the screen to finish when offline.
     */
    private void openFaq() {
        Analytics.track("app.customerservice.faq_initialized", getContext().getApplicationContext());
        mlaunchingIntent = new Intent(getContext(), WebviewActivity.class);
        mlaunchingIntent.putExtra("URL_EXTRA", (RuntimeInformation.getContentUrl() + "/faq"));
        mlaunchingIntent.putExtra("TITLE_EXTRA", getResources().getString(R.string.options_faq));
        mlaunchingIntent.putExtra("FINISH_ACTIVITY_IF_HAS_NO_INTERNET", true);
    }
}
