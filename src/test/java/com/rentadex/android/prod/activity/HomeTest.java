/*
 * Drives HomeActivity under Robolectric. Each test builds the activity from an intent through
 * launch, lets queued work run, then reads the selected tab and the fragment in the main content
 * container through shown. The intents come either from ActivityUtils or from HomeActivity's
 * deep-link factories with the deep-link flag added. Some cases prepare the session or the
 * activity's tab fields first, and some check the session's place and nights afterwards.
 */
package com.rentadex.android.prod.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.StartCommand;
import com.rentadex.android.prod.account.fragment.AccountFragment;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.activity.bookings.BookingsFragment;
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListFragment;
import com.rentadex.android.prod.activity.invite.ReferralsFragment;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.favorites.fragment.FavoritesFragment;
import com.rentadex.android.prod.model.v2.Place;
import com.rentadex.android.prod.util.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home shell: its tabs and the deep-link actions it turns into session state and a tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Robolectric's setup runs create, start and resume. The idle call then lets work posted
     * during those steps run for a second before callers read the tab or fragment.
     */
    private static HomeActivity launch(Intent intent) throws InterruptedException {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        StartCommand.idle(Duration.ofSeconds(1));
        return controller.get();
    }

    /**
     * findFragmentById returns null when nothing is attached to main_content, so callers that call
     * methods on the result assume a fragment is shown.
     */
    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void theFiveTabsSwitch() throws InterruptedException {
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        HomeActivity home = launch(ActivityUtils.homeActivityIntent(app));
        assertEquals(HomeTabs.MAIN, home.getSelectedTab());
        assertTrue(shown(home) instanceof HotelListFragment);
        Screen.assertNothingOverlaps(home);

        // Each row pairs a tab with the fragment class it must show, and MAIN comes last so the
        // loop ends on the tab it started from.
        Object[][] tabs = {{HomeTabs.FAVORITES, FavoritesFragment.class}, {HomeTabs.INVITE, ReferralsFragment.class},
                {HomeTabs.BOOKINGS, BookingsFragment.class}, {HomeTabs.PROFILE, AccountFragment.class},
                {HomeTabs.MAIN, HotelListFragment.class}};
        for (Object[] tab : tabs) {
            home.findViewById(((HomeTabs) tab[0]).getTabId()).performClick();
            StartCommand.idle(Duration.ofMillis(500));
            assertEquals(tab[0], home.getSelectedTab());
            assertEquals(tab[1], shown(home).getClass());
        }
    }

    @Test
    public void backFromTheHotelsAFeedOpenedReturnsToTheFeedsTab() throws InterruptedException {
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        HomeActivity home = launch(ActivityUtils.homeActivityIntent(app));
        // as a tapped escape feed item opens its place's hotels on a phone
        home.mReturnTab = HomeTabs.FAVORITES;
        home.mEnteredTab = HomeTabs.MAIN;
        home.selectTab(HomeTabs.MAIN);
        StartCommand.idle(Duration.ofMillis(500));

        home.onBackPressed();
        StartCommand.idle(Duration.ofMillis(500));
        assertEquals(HomeTabs.FAVORITES, home.getSelectedTab());
    }

    @Test
    public void outsideEveryMarketTheMainTabSaysSo() throws InterruptedException {
        RentaDexApplication app = StandIn.app();
        // The flag is set before launch, so the main tab is built with the session already marked
        // outside the geofence.
        app.session.setOutsideGeofence(true);
        HomeActivity home = launch(ActivityUtils.homeActivityIntent(app));

        assertTrue(shown(home) instanceof OutsideGeofenceFragment);
        // Checking the visible texts for the title confirms the message is on screen, not only
        // that the fragment is attached.
        assertTrue(StartCommand.texts(home.getWindow().getDecorView()).contains(app.getString(R.string.outside_geofence_title)));
    }

    @Test
    public void deepLinkActionsPickTheirTab() throws InterruptedException {
        RentaDexApplication app = StandIn.app();
        // Each row pairs an intent from HomeActivity's own factory with the tab it should select.
        // The booking link also carries an id, and every intent gets the deep-link flag in the
        // loop before launching a fresh activity.
        Object[][] links = {
                {HomeActivity.createBookingDeepLink(app).putExtra("id", "42"), HomeTabs.BOOKINGS},
                {HomeActivity.createEscapeDeepLinkIntent(app), HomeTabs.FAVORITES},
                {HomeActivity.createFavoritesDeepLinkIntent(app), HomeTabs.FAVORITES},
                {HomeActivity.createProfileDeepLink(app), HomeTabs.PROFILE},
                {HomeActivity.createInviteDeepLink(app), HomeTabs.INVITE},
        };
        for (Object[] link : links) {
            HomeActivity home = launch(((Intent) link[0]).putExtra("is_deep_link_flag", true));
            assertEquals(link[1], home.getSelectedTab());
        }
    }

    @Test
    public void marketAndLocationLinksSetThePlaceAndDates() throws InterruptedException {
        RentaDexApplication app = StandIn.app();
        // The extras are all strings: market id 1, hotel 101, a start date and a night count of
        // two. They are expected to yield the main tab, a MarketCity place with id 1, and the
        // integer 2 as the selected nights.
        HomeActivity home = launch(HomeActivity.createHotelDetailDeepLinkIntent(app).putExtra("is_deep_link_flag", true)
                .putExtra("id", "1").putExtra("hotel_id", "101").putExtra("start_date", "2099-01-05").putExtra("num_nights", "2"));
        assertEquals(HomeTabs.MAIN, home.getSelectedTab());
        assertEquals("MarketCity", app.session.selectedPlace.getSource());
        assertEquals("1", app.session.selectedPlace.getId());
        assertEquals(2, app.session.getSelectedNumberOfNights());

        Intent location = HomeActivity.createLocationDeepLink(app).putExtra("is_deep_link_flag", true)
                .putExtra("latitude", "40.75").putExtra("longitude", "-73.98");
        // For a location link the place is read from the shown fragment's PLACE_ARG argument. It
        // is a Geohash place whose id is the latitude and longitude strings joined by a comma.
        Place place = shown(launch(location)).getArguments().getParcelable("PLACE_ARG");
        assertEquals("Geohash", place.getSource());
        assertEquals("40.75,-73.98", place.getId());
    }
}
