/*
 * The tests drive SearchControlOptionsActivity either from an intent built by optionsIntent or
 * from the intent HomeActivity starts when search options is tapped. Choices are either set on the
 * adapter or tapped by view tag, and the done button writes them to the session. The list test
 * then pauses and resumes HomeActivity and waits for a new lastRoomResponse to check that the
 * inventory reflects the choice. One test recreates the screen after clearing a price choice.
 * Another seeds a price bucket before the list loads and expects the session to have none
 * afterwards.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.activity.account.Screen
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.controls.search_controls.model.SearchControlOptionRoomCount
import com.rentadex.android.prod.model.SearchControlOptions
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.util.ActivityUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The search options screen (filters): the room count and amenities picked there are what the
 * session, and so the next inventory request, uses.
 */
@RunWith(RobolectricTestRunner::class)
class SearchControlOptionsActivityTest {

    @Test
    fun doneSavesRoomCountAndAmenitiesToTheSession() {
        val app = StandIn.app()
        // The value "pool" is what the final assertion reads back through map { it.value }.
        val pool = SearchControlOptions.Amenity("pool", "Pool", "pool", null, false)
        val intent = optionsIntent(emptyList(), listOf(pool))
        val activity = Robolectric.buildActivity(SearchControlOptionsActivity::class.java, intent).setup().get()
        Screen.assertNothingOverlaps(activity)

        val adapter = activity.searchControlOptionsView.searchControlOptionsAdapter
        // The adapter is set directly instead of tapped. Room count 2 differs from the intent's
        // chosenRoomCount of 1, so the assertion shows done wrote the new value.
        adapter.chosenRoomCount = SearchControlOptionRoomCount(2)
        adapter.chosenAmenities.add(pool)
        activity.searchControlOptionsView.viewBinding.searchControlOptionsOpenDoneButton.performClick()

        assertEquals(2, app.session.chosenRoomCount)
        assertEquals(listOf("pool"), app.session.chosenAmenities!!.map { it.value })
    }

    @Test
    fun anAmenityPickedInTheListsOptionsNarrowsTheList() {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        app.session.selectedMarket = Market("2", null, null, "Market", "America/Los_Angeles", null, 0.0, 0.0, "Market", null, null)
        val home = Robolectric.buildActivity(HomeActivity::class.java, ActivityUtils.homeActivityIntent(app)).setup()
        // Waiting for the first answer keeps the initial load from being mistaken for the narrowed
        // one captured below as before.
        StandIn.waitFor { app.session.memoryCache.lastRoomResponse != null }

        home.get().findViewById<View>(R.id.search_options).performClick()
        val started = shadowOf(home.get()).nextStartedActivity
        val activity = Robolectric.buildActivity(SearchControlOptionsActivity::class.java, started).setup().get()
        // The amenity row is found by the view tag "parking", so that amenity must be among the
        // options the started intent carried.
        activity.window.decorView.findViewWithTag<View>("parking").performClick()
        activity.searchControlOptionsView.viewBinding.searchControlOptionsOpenDoneButton.performClick()
        val before = app.session.memoryCache.lastRoomResponse
        // Pausing and resuming stands for returning from the options screen. The wait below
        // compares references with !==, so any new answer object counts.
        home.pause().resume()
        StandIn.waitFor { app.session.memoryCache.lastRoomResponse !== before }

        assertEquals(listOf("parking"), app.session.chosenAmenities!!.map { it.value })
        val rooms = app.session.memoryCache.lastRoomResponse!!.rooms
        // The isNotEmpty check keeps all() from passing on an empty answer.
        assertTrue(rooms.isNotEmpty() && rooms.all { room -> room.availableAmenities.any { it.value == "parking" } })
        // The list's search controls show the chosen amenity
        assertEquals(1, home.get().findViewById<ViewGroup>(R.id.amenity_icons_container).childCount)
    }

    @Test
    fun aPriceChoiceClearedBeforeTheScreenTurnsStaysCleared() {
        val app = StandIn.app()
        val luxury = SearchControlOptions.PriceBucket("Luxury", "", "", "luxury", "default", true)
        val intent = optionsIntent(listOf(luxury), emptyList())
        val screen = Robolectric.buildActivity(SearchControlOptionsActivity::class.java, intent).setup()
        // The choice is cleared after setup and before recreate(). The null must therefore survive
        // the destroy-and-create path for done to leave priceBucket null.
        screen.get().searchControlOptionsView.searchControlOptionsAdapter.chosenBucket = null

        val activity = screen.recreate().get()
        activity.searchControlOptionsView.viewBinding.searchControlOptionsOpenDoneButton.performClick()

        assertNull(app.session.priceBucket)
    }

    @Test
    fun aPriceChoiceTheServerNoLongerOffersLeavesNoneChosen() {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        app.session.selectedMarket = Market("2", null, null, "Market", "America/Los_Angeles", null, 0.0, 0.0, "Market", null, null)
        // The bucket is seeded before HomeActivity is built, so the first inventory request is
        // made with it.
        app.session.priceBucket = SearchControlOptions.PriceBucket("Luxury", "", "", "luxury", "default", true)
        val home = Robolectric.buildActivity(HomeActivity::class.java, ActivityUtils.homeActivityIntent(app)).setup()
        // The list's search controls show the answer's place
        StandIn.waitFor { app.session.memoryCache.lastRoomResponse?.title == home.get().findViewById<TextView>(R.id.where).text.toString() }

        assertNull(app.session.priceBucket)
    }

    /** The screen's intent as the list's search controls build it, with these choices. */
    private fun optionsIntent(buckets: List<SearchControlOptions.PriceBucket>, amenities: List<SearchControlOptions.Amenity>) =
        Intent(RuntimeEnvironment.getApplication(), SearchControlOptionsActivity::class.java).apply {
            searchControlsMargin = 0
            location = "Market"
            date = "Dates"
            chosenRoomCount = 1
            // Room counts 1 through 3 are offered, so the count of 2 set in the first test lies
            // within range.
            maxRoomCount = 3
            priceBucketExplanation = ""
            priceBuckets = buckets
            // The parameter named amenities hides the Intent extension property inside apply, so
            // this. is needed to assign the property instead of the parameter.
            this.amenities = amenities
        }
}
