/*
 * Screen that lists hotels for a place, filling its content with either an outside-geofence
 * fragment or the hotel list fragment under the tag hotel-list. The place, query string and skip
 * flag come from launch intent extras and are handed to the chosen fragment. A collection error
 * extra, on first creation or on a new intent, is shown as a cancelable dialog fragment. On resume
 * it updates the action bar and, on a tablet with nothing left to list, returns to the main
 * activity and finishes. Up acts as back, and chosen activity results are forwarded to the tagged
 * fragment.
 */
package com.rentadex.android.prod.activity.hotels;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexFragment;
import com.rentadex.android.prod.activity.RentaDexFragmentActivity;
import com.rentadex.android.prod.activity.OutsideGeofenceFragment;
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListFragment;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.events.ActionBarUpdateEvent;
import com.rentadex.android.prod.events.FragmentRefreshEvent;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.util.ActivityUtils;

public class HotelListActivity extends RentaDexFragmentActivity {

    /**
     * Read once from the PLACE_ARG extra in onCreate; null when launched without it, which feeds
     * the tablet check in onResume.
     */
    private Place mPlace;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Display an error dialog if a collection error was passed
        Intent intent = getIntent();
        // Skipped on recreation because the FragmentManager restores a dialog fragment that was
        // already showing, and showing it again would stack a second copy.
        if (savedInstanceState == null && intent.hasExtra("EXTRA_COLLECTION_ERROR")) {
            ErrorDialogFragment.create(intent.getStringExtra("EXTRA_COLLECTION_ERROR"))
                    .show(getSupportFragmentManager(), "error");
        }

        Intent fetchIntent = getIntent();
        mPlace = fetchIntent.getParcelableExtra("PLACE_ARG");
        String placeQueryString = fetchIntent.getStringExtra("PLACE_QUERY_ARG");

        // Defaults to false when the extra is absent.
        boolean shouldSkipAllInterruptions = getIntent().getBooleanExtra("SHOULD_SKIP_ALL_INTERRUPTIONS", false);

        RentaDexFragment fragment;

        // The session's geofence flag decides which fragment fills the screen; both are added
        // under the same tag.
        if (getSession().getOutsideGeofence()) {
            fragment = OutsideGeofenceFragment.newInstance(placeQueryString, true, false);
        } else {
            fragment = HotelListFragment.newInstance(mPlace, placeQueryString, null, shouldSkipAllInterruptions, null);
        }

        FragmentManager childFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // Replacing android.R.id.content makes the fragment the whole content view, and the tag
        // lets onActivityResult find it later.
        transaction.replace(android.R.id.content, fragment, "hotel-list");
        transaction.commit();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Display an error dialog if a collection error was passed
        if (intent.hasExtra("EXTRA_COLLECTION_ERROR")) {
            ErrorDialogFragment.create(intent.getStringExtra("EXTRA_COLLECTION_ERROR"))
                    .show(getSupportFragmentManager(), "error");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume so listeners can set up the action bar for this screen.
        ActionBarUpdateEvent.post(getSupportActionBar());
        //on a tablet with nothing selected to list, go back to the main activity
        if (hasPlaceArgumentRemovedFromArguments()) {
            ActivityUtils.goBackToMainActivityAndSelectTab(this);
            // Finishing right after the redirect keeps this empty screen from staying behind the
            // main activity.
            finish();
        }

        // The pageview is tracked only when the session's selected collection is the string "-1".
        if ("-1".equals(super.getSession().mSelectedCollection)) {
            Analytics.track("inventory_pageview", this);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Items in this menu that are not handled below fall through to the base class handler.
        inflater.inflate(R.menu.hotel_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up is treated as back here, so the base class's ActivityUtils.onUpPressed path
                // is not used.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final Session getSession() {
        return super.getSession();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("hotel-list");

        // Request 3503 reaches the list fragment only on tablets and only when the tagged fragment
        // is a HotelListFragment; request 21 goes to the tagged fragment whatever its type; every
        // other code goes to the base class.
        if (requestCode == 3503 && ((RentaDexApplication) getApplication()).session.runtimeInformation.isTablet && fragment instanceof HotelListFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 21) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void tryAgain(final View v) {
        // Besides posting the same refresh event as the base class, it asks the action bar to
        // rebuild its options menu.
        this.getSupportActionBar().invalidateOptionsMenu();
        FragmentRefreshEvent.post();
    }

    /**
     * Public and static with the default constructor so the framework can recreate it after a
     * configuration change; the message is kept in the arguments bundle for the same reason.
     */
    public static class ErrorDialogFragment extends DialogFragment {

        static ErrorDialogFragment create(String message) {
            Bundle args = new Bundle(1);
            args.putString("message", message);
            ErrorDialogFragment dialog = new ErrorDialogFragment();
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            String message = getArguments().getString("message");
            // The OK button has no listener, and the dialog still closes when it is tapped; it can
            // also be cancelled with back.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }

    private boolean hasPlaceArgumentRemovedFromArguments() {
        // True only when all six conditions hold: no place extra, no selected market, no
        // current-location market, selected collection "-1", no map area, and a tablet device; on
        // a phone with the first five empty it still returns false and the screen stays.
        return this.mPlace == null &&
                getSession().selectedMarket == null &&
                getSession().getCurrentLocationMarket() == null &&
                "-1".equals(getSession().mSelectedCollection) &&
                getSession().mSelectedMapArea == null &&
                ((RentaDexApplication) getApplication()).session.runtimeInformation.isTablet;
    }
}
