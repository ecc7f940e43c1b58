/*
 * Checks the place search screen's popular markets carousel and its search results list. The first
 * test starts the settings request with getSettings(true) and waits for it before opening the
 * screen, then types a partial name and waits for results. The second opens the screen with no
 * settings loaded and still expects three popular markets.
 */
package com.rentadex.android.prod.activity.market;

import com.rentadex.android.prod.activity.account.Screen;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.StartCommand;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.v2.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The older place search: the server's popular markets, then the places its search finds for typed text. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchActivityTest {

    @Test
    public void showsTheServersPopularMarketsAndThePlacesFoundForTypedText() {
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        // getSettings(true) starts the settings request; the wait below makes sure the response is
        // cached before the screen opens.
        app.getSettings(true);
        StandIn.waitFor(() -> app.session.memoryCache.mLastSettingsResponse != null);
        PlaceSearchActivity search = Robolectric.buildActivity(PlaceSearchActivity.class,
                new Intent(app, PlaceSearchActivity.class)).setup().get();

        // The carousel is the RecyclerView with id pager inside the popularMarkets view.
        RecyclerView popular = search.findViewById(R.id.popularMarkets).findViewById(R.id.pager);
        StandIn.waitFor(() -> popular.getAdapter().getItemCount() > 0);
        assertEquals(3, popular.getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.search_view)).setText("San Fr");
        ListView results = search.findViewById(android.R.id.list);
        // count > 1 requires at least two results before the first one is read.
        StandIn.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 1);
        Screen.assertNothingOverlaps(search);
        // For the text San Fr, San Francisco must be the first result.
        assertEquals("San Francisco, CA", ((Place) results.getAdapter().getItem(0)).getName());
    }

    @Test
    public void opensBeforeTheServersSettingsHaveArrived() {
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        PlaceSearchActivity search = Robolectric.buildActivity(PlaceSearchActivity.class,
                new Intent(app, PlaceSearchActivity.class)).setup().get();

        RecyclerView popular = search.findViewById(R.id.popularMarkets).findViewById(R.id.pager);
        // Same count as the first test, although no settings were loaded before the screen opened.
        StandIn.waitFor(() -> popular.getAdapter().getItemCount() > 0);
        assertEquals(3, popular.getAdapter().getItemCount());
    }
}
