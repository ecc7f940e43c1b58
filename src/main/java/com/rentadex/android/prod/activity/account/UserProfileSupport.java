/*
 * Shows the support section of the account screen: buttons for customer support, FAQ and About,
 * plus a badge with the unread support chat count. A single click listener handles the three
 * buttons by switching on the view id. prepare hides the section for non-private profiles and
 * otherwise refreshes the badge; the fragment also calls updateChatCount when chat notification
 * events arrive.
 */
package com.rentadex.android.prod.activity.account;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.WebviewActivity;
import com.rentadex.android.prod.activity.preferences.AboutAppActivity;
import com.rentadex.android.prod.activity.preferences.customer_support.CustomerSupportActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.profile.Profile;

public class UserProfileSupport extends LinearLayout implements View.OnClickListener {

    private TextView mChatCountLabel;

    public UserProfileSupport(final Context context) {
        this(context, null);
    }

    public UserProfileSupport(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);

        // Inflate custom view layout
        inflate(context, R.layout.user_profile_support, this);

        // Initialize buttons
        View supportBtn = findViewById(R.id.btn_support);
        View faqBtn = findViewById(R.id.btn_faq);
        View aboutBtn = findViewById(R.id.btn_about);

        mChatCountLabel = findViewById(R.id.cx_chat_notification);

        // This view handles all three buttons itself; onClick tells them apart by id.
        supportBtn.setOnClickListener(this);
        faqBtn.setOnClickListener(this);
        aboutBtn.setOnClickListener(this);
    }

    public void prepare(final Profile profile) {
        // We only show support for private profile
        if (!profile.isPrivateProfile()) {
            setVisibility(View.GONE);
            return;
        }

        updateChatCount();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_faq:
                Analytics.track("account.faq.viewed", getContext());
                Intent faqIntent = new Intent(getContext(), WebviewActivity.class);
                // The FAQ page is the content URL with "/faq" appended, opened in WebviewActivity
                // with the FAQ string as its title.
                faqIntent.putExtra("URL_EXTRA",
                        RuntimeInformation.getContentUrl() + "/faq");
                faqIntent.putExtra("TITLE_EXTRA",
                        getResources().getString(R.string.options_faq));
                faqIntent.putExtra("FINISH_ACTIVITY_IF_HAS_NO_INTERNET", true);
                getContext().startActivity(faqIntent);

                break;
            case R.id.btn_support:
                // Records the support view with this class's simple name as the source.
                Analytics.trackCustomerSupportViewed(getContext(), getClass().getSimpleName());
                getContext().startActivity(
                        new Intent(getContext(), CustomerSupportActivity.class));

                break;
            case R.id.btn_about:
                getContext().startActivity(new Intent(getContext(), AboutAppActivity.class));

                break;
        }
    }

    public void updateChatCount() {
        Session session =
                ((RentaDexApplication) getContext().getApplicationContext()).getSession();
        // Reads the count from the session on each call, so the badge is current whether refreshed
        // from prepare or from the bus event.
        int chatCount = session.getUnreadCxMessageCount();

        // The badge shows only for a signed-in account with at least one unread message; a count
        // of 0 or less hides it.
        if (session.hasSignedInAccount() && chatCount > 0) {
            mChatCountLabel.setText(String.valueOf(chatCount));
            mChatCountLabel.setVisibility(View.VISIBLE);
        } else {
            mChatCountLabel.setVisibility(View.GONE);
        }
    }
}
