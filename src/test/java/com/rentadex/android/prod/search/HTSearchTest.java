/*
 * Robolectric tests of the place search screen, driven through its views and, in one test, through
 * its presenter. Each test gets the application from StandIn.app() and calls
 * StartCommand.networkUp before the screen is built. It then types or clicks, and polls with
 * StandIn.waitFor until the expected text shows, since results arrive later rather than at once.
 * The launch, type and shown helpers keep the view ids in one place. Assertions compare against
 * displayed text rather than adapter data.
 */
package com.rentadex.android.prod.search;

import com.rentadex.android.prod.activity.account.Screen;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.StartCommand;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.search.activity.HTSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The place search screen: typed text is looked up on the server; a picked result becomes the session's place and the home screen lists its hotels. */
@RunWith(RobolectricTestRunner.class)
public class HTSearchTest {

    /**
     * Builds and sets up the activity with an explicit Intent aimed at HTSearchActivity. It then
     * idles for one second before returning, so that work started during setup can settle before a
     * test types or reads.
     */
    private static HTSearchActivity launch(RentaDexApplication app) throws InterruptedException {
        HTSearchActivity search = Robolectric.buildActivity(HTSearchActivity.class, new Intent(app, HTSearchActivity.class))
                .setup().get();
        StartCommand.idle(Duration.ofSeconds(1));
        return search;
    }

    /**
     * Writes the whole string in one setText call rather than key by key, so each call is one text
     * change on the input.
     */
    private static void type(HTSearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.ht_search_toolbar_search_input)).setText(text);
    }

    /**
     * Every string StartCommand.texts finds under the results RecyclerView. The tests only check
     * membership with contains, so row order and extra rows such as headings do not matter.
     */
    private static List<String> shown(HTSearchActivity search) {
        return StartCommand.texts(search.findViewById(R.id.ht_search_results));
    }

    @Test
    public void typedTextShowsMatchingPlacesAndAPickedOneBecomesTheSessionsPlace() throws InterruptedException {
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        HTSearchActivity search = launch(app);

        type(search, "San Fr");
        // Polls rather than sleeping for a fixed time. "San Fr" has six characters, well past the
        // two-character input that the last test shows does not search.
        StandIn.waitFor(() -> shown(search).contains("San Francisco, CA"));
        Screen.assertNothingOverlaps(search);

        RecyclerView results = search.findViewById(R.id.ht_search_results);
        // The test relies on child 0 being the San Francisco row once that match is listed.
        View row = results.getChildAt(0);
        // The clear button is expected to be visible while the field holds text.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ht_search_clear_button).getVisibility());
        row.performClick();
        // The half-second idle lets the click's handling finish before the session's place and the
        // finishing state are read.
        StartCommand.idle(Duration.ofMillis(500));

        assertEquals("San Francisco, CA", app.session.selectedPlace.getName());
        assertTrue(search.isFinishing());

        // The home screen it hands on to lists the place's hotels
        Intent next = shadowOf(search).getNextStartedActivity();
        // The Intent the search screen started is replayed into a HomeActivity. The test then
        // polls until memoryCache.lastRoomResponse is non-null.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        StandIn.waitFor(() -> app.session.memoryCache.lastRoomResponse != null);
        // The place id is compared as a String, so it must come back exactly as "2".
        assertEquals("2", app.session.memoryCache.lastRoomResponse.getPlaceId());
    }

    @Test
    public void aLocationFixWhileTheScreenIsOpenNamesTheCurrentLocationsMarket() throws InterruptedException {
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        HTSearchActivity search = launch(app);
        TextView currentLocation = search.findViewById(R.id.ht_search_current_location_title);
        // Before any location fix, the title shows the fixed label "Current location".
        assertEquals("Current location", currentLocation.getText().toString());

        // the location provider reports a fix in Manhattan
        Location fix = new Location("fused");
        fix.setLatitude(40.758);
        fix.setLongitude(-73.9855);
        // The fix is pushed straight into the location manager's subject, not through the platform
        // location service. The screen is expected to react to it.
        app.mLocationManager.locationSubject.onNext(fix);

        StandIn.waitFor(() -> "New York, NY".equals(((TextView) search.findViewById(R.id.ht_search_current_location_title)).getText().toString()));
    }

    @Test
    public void aSearchBeforeTheSuggestionsArriveKeepsThemForWhenItIsCleared() throws InterruptedException {
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        // Built without launch, so there is no one-second idle and the search below goes out
        // before the suggestion requests have had time to answer.
        HTSearchActivity search = Robolectric.buildActivity(HTSearchActivity.class, new Intent(app, HTSearchActivity.class))
                .setup().get();

        // searched before the suggestion requests have answered
        search.presenter.loadSearchResults("San Fr");
        StandIn.waitFor(() -> shown(search).contains("San Francisco, CA"));

        search.findViewById(R.id.ht_search_clear_button).performClick();
        // Clearing must bring back the suggestions that arrived while results were showing. The
        // "Popular destinations" heading is the sign they are back.
        StandIn.waitFor(() -> shown(search).contains("Popular destinations"));
    }

    @Test
    public void twoLettersDoNotSearchAndClearEmptiesTheField() throws InterruptedException {
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        HTSearchActivity search = launch(app);

        // Two characters, a length the test expects to be too short to start a search.
        type(search, "Sa");
        // the debounce passes and a search would have been answered
        StartCommand.idle(Duration.ofSeconds(3));

        // This absence check only means something after the three-second idle. Without it, the
        // assertion would pass even while a search was still on its way.
        assertFalse(shown(search).contains("San Francisco, CA"));
        // The clear button's visibility follows the field having text, not there being results.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ht_search_clear_button).getVisibility());

        search.findViewById(R.id.ht_search_clear_button).performClick();
        // Clearing must leave the input holding exactly the empty string.
        assertEquals("", ((EditText) search.findViewById(R.id.ht_search_toolbar_search_input)).getText().toString());
    }
}
