package com.rentadex.android.prod.activity.market;

import com.rentadex.android.prod.activity.account.Screen;
import android.widget.ListView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.StartCommand;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.util.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The older market list, in the home screen it asks for: the server's cities by country, and its popular cities listed. */
@RunWith(RobolectricTestRunner.class)
public class MarketListFragmentTest {

    /** The home screen with the listener the market list requires of it. */
    public static class Home extends HomeActivity implements MarketListFragment.MarketSelectedListener {
        @Override
        public void onMarketItemSelected() {
        }

        @Override
        public void onPlaceItemSelected(Place place) {
        }
    }

    @Test
    public void listsTheServersCities() {
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        Home home = Robolectric.buildActivity(Home.class, ActivityUtils.homeActivityIntent(app).setClass(app, Home.class)).setup().get();
        MarketListFragment markets = new MarketListFragment();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, markets).commitNow();

        ListView list = markets.getListView();
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Screen.assertNothingOverlaps(home);
        assertEquals("United States", app.session.getLastMarketResponse().getMarketGroups().get(0).getName());
        assertEquals(3, app.session.getLastMarketResponse().getMarketGroups().get(0).getMarkets().size());
        // New York fills the current location tile and San Francisco the recent one; the rest are listed
        assertEquals("Chicago, IL", ((Market) list.getAdapter().getItem(0)).getDisplayName());
    }
}
