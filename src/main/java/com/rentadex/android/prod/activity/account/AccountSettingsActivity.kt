/*
 * Hosts the account settings fragment and can be opened by deep link. Deep-link launches and
 * task-root launches go back to the main activity with the profile tab selected instead of a plain
 * back.
 */
package com.rentadex.android.prod.activity.account

import android.os.Bundle

import com.airbnb.deeplinkdispatch.DeepLink
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.util.ActivityUtils

@DeepLink("https://www.stayapp.example/account", "stayapp://account", "http://stayapp.example/account", "https://stayapp.example/account")
class AccountSettingsActivity : RentaDexActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Adding the fragment only on a fresh create avoids a second copy after recreation, when
        // the fragment manager restores the existing one.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(android.R.id.content, AccountSettingsFragment(),
                    "ACCOUNT_SETTINGS_FRAGMENT")
            transaction.commit()
        }
        // A deep-link launch without a signed-in account leaves at once through the same path to
        // the profile tab.
        if (intent.getBooleanExtra("is_deep_link_flag", false) && !session.hasSignedInAccount()) {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        if (isTaskRoot || intent.getBooleanExtra("is_deep_link_flag", false)) {
            ActivityUtils.goBackToMainActivityAndSelectTab(this, HomeTabs.PROFILE)
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
