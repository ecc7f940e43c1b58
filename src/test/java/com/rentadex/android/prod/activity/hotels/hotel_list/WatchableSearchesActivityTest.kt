package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.activity.account.Screen
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.api.TripRequestBody
import com.rentadex.android.prod.model.getTrips
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.util.ActivityUtils
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Watched searches: each search the hotel list makes is kept by the session as a search that can
 * be watched, and the list's bell opens the watched searches screen that lists them, each once
 * (a search watched from the list's insight panel too).
 */
@RunWith(RobolectricTestRunner::class)
class WatchableSearchesActivityTest {

    @Test
    fun searchesMadeOnTheHotelListAreListed() {
        val app = StandIn.customer()
        app.session.setCheckInDate(LocalDate.now().plusDays(9).toDate(), true)
        app.session.selectedNumberOfNights = 2
        // Two places picked in the place search, each handed to the home screen as the search hands it on
        var home: ActivityController<HomeActivity>? = null
        for ((id, name) in listOf("3" to "Chicago, IL", "2" to "San Francisco, CA")) {
            val place = Place(-21600, name, "market", id)
            app.session.selectedPlace = place
            val intent = ActivityUtils.homeActivityIntent(app).putExtra("IS_PLACE_SEARCH", true).putExtra("PLACE_ARG", place)
            home = home?.pause()?.newIntent(intent)?.resume() ?: Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
            StandIn.waitFor { app.session.memoryCache.lastRoomResponse?.placeId == id }
        }

        // The insight panel's switch watches San Francisco
        val hotels = home!!.get().findViewById<RecyclerView>(R.id.hotel_list)
        hotels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        hotels.layout(0, 0, 1080, 1920)
        hotels.findViewById<SwitchCompat>(R.id.toggle).performClick()
        StandIn.waitFor { app.session.watchableSearches._watchedSearches.isNotEmpty() }

        home.get().findViewById<View>(R.id.watchPanelButton).performClick()
        val started = shadowOf(home.get()).nextStartedActivity
        val activity = Robolectric.buildActivity(WatchableSearchesActivity::class.java, started).setup().get()
        Screen.assertNothingOverlaps(activity)

        val list = activity.findViewById<RecyclerView>(R.id.watchableSearchesList)
        val names = (list.adapter as WatchableSearchesAdapter).watchableSearches.map { it.name }
        assertEquals(listOf("San Francisco, CA", "Chicago, IL"), names)
        // Both show as rows of the list
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        assertEquals(2, list.childCount)

        // A tap on a row whose search has just gone (the list not laid out again yet) selects nothing
        val adapter = list.adapter as WatchableSearchesAdapter
        val going = list.getChildAt(1)
        adapter.watchableSearches = adapter.watchableSearches.take(1)
        going.findViewById<View>(R.id.search_selector).performClick()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aMutedTripOfTheServerIsKeptButNotWatched() {
        val app = StandIn.customer()
        val start = LocalDate.now().plusDays(9).toString()
        for ((id, name) in listOf("3" to "Chicago, IL", "2" to "San Francisco, CA")) {
            app.api.v4Api.createTrip(TripRequestBody(name, "market", id, "$id:$start:1", start, 1, "on_going", null)).execute()
        }
        // The server keeps San Francisco muted
        val trips = app.api.v4Api.getTrips().execute().body()!!
        app.api.v4Api.updateTrip(trips[1].id, TripRequestBody("San Francisco, CA", "market", "2", trips[1].trip_key, start, 1, "muted", null)).execute()

        app.getTrips() // as the start fetches them
        StandIn.waitFor { app.session.trips.size == 2 }
        assertEquals(listOf("Chicago, IL"), app.session.watchableSearches._watchedSearches.map { it.name })
    }
}
