/*
 * Hosts the account screen, which the annotated URLs can open directly. onCreate attaches the
 * account fragment, and for deep-linked launches it turns away users with no account or without
 * the required credentials by calling onBackPressed. That path, like pressing back when this is
 * the task root, opens the main activity on its profile tab and finishes instead of leaving the
 * app.
 */
package com.rentadex.android.prod.activity.account;

import android.os.Bundle;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.util.ActivityUtils;

@DeepLink({"https://www.stayapp.example/account", "stayapp://account", "http://stayapp.example/account", "https://stayapp.example/account"})
public class AccountActivity extends RentaDexActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the fragment it already holds, so adding one
        // only on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountFragment(), "ACCOUNT_FRAGMENT").commit();
        }

        Boolean deepLinked = getIntent().getBooleanExtra("is_deep_link_flag", false);
        if (deepLinked) {
            Session session = getSession();
            // Deep links into the account screen need a user with the required credentials
            if (session.getAccount() == null || !session.getAccount().getHasRequiredCredentials()) {
                // The deep-link flag is set here, so this takes the branch that opens the profile
                // tab and finishes.
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot() || getIntent().getBooleanExtra("is_deep_link_flag", false)) {
            ActivityUtils.goBackToMainActivityAndSelectTab(this, R.id.tab_profile);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
