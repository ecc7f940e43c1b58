/*
 * Shows the about fragment under an action bar with an up arrow, inflates the support options menu
 * and hands every menu selection to the inherited buildCustomerSupportAndOptionsMenu helper. It
 * also records a view event each time the activity starts.
 */
package com.rentadex.android.prod.activity.preferences;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.metrics.Analytics;

/**
 * Hosts the about screen together with the customer support options menu.
 */
public class AboutAppActivity extends RentaDexActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        AboutAppFragment aboutAppFragment = new AboutAppFragment();
        // Replacing into android.R.id.content puts the fragment in the activity's root view, so
        // this activity sets no layout of its own.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, aboutAppFragment).commit();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.support_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item, the up arrow included, goes to the inherited helper, and its return value
        // tells the framework whether the item was handled.
        return buildCustomerSupportAndOptionsMenu(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Tracked in onStart, so the event fires again each time the screen comes back from being
        // stopped, not only when it is created.
        Analytics.track(this, "account.about.viewed");
    }

}
