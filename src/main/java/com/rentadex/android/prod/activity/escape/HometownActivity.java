/*
 * Hosts HometownFragment in the content area so the user can search for a place and set it as the
 * session's hometown. Choosing a place saves it, returns RESULT_OK to the caller, closes the
 * screen and hides the keyboard. viewBookings swaps in a BookingsFragment on the back stack.
 */
package com.rentadex.android.prod.activity.escape;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.rentadex.android.prod.activity.RentaDexFragmentActivity;
import com.rentadex.android.prod.activity.bookings.BookingsFragment;
import com.rentadex.android.prod.activity.market.PlaceSearchListFragment;
import com.rentadex.android.prod.model.v2.EscapeFeed;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.util.KeyboardUtil;

@Deprecated
public class HometownActivity extends RentaDexFragmentActivity implements PlaceSearchListFragment.SearchResultSelectedListener {
    private static final String FRAGMENT_TAG = "SearchFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final HometownFragment newFragment = new HometownFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replacing the content view keeps a single search fragment, found by this tag.
        transaction.replace(android.R.id.content, newFragment, FRAGMENT_TAG);
        transaction.commit();
    }

    public void viewBookings(View view) {
        // Adding to the back stack lets Back return to the hometown search instead of leaving the
        // activity.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new BookingsFragment()).addToBackStack("").commit();
    }

    @Override
    public void onPlaceSuggestionSelected(Place place, String displayValue) {
        getSession().setHometown(place);
        // The result is set before finish() so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
        KeyboardUtil.hideSoftKeyboard(this);
    }

    /**
     * Market, favorites and collection selections are ignored. Only a place selection sets the hometown.
     */
    @Override
    public void onMarketItemSelected(Market market) {

    }

    @Override
    public void onFavoritesTapped(Place place) {
    }

    @Override
    public void onPlaylistSelected(EscapeFeed.FeedItem feedItem) {
    }
}
