package com.rentadex.android.prod.activity.hotels.hotel_list

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.api.TripRequestBody
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Watched searches: a search watched on the stand-in server (v4/trips) is kept by the session
 * and listed by the watched searches screen.
 */
@RunWith(RobolectricTestRunner::class)
class WatchableSearchesActivityTest {

    @Test
    fun watchedSearchIsSavedAndListed() {
        StandIn.signUp()
        val app = StandIn.app()
        val checkIn = LocalDate.now().plusDays(7).toString()
        val trips = app.api.v4Api.createTrip(
            TripRequestBody("Market", "MarketCity", "2", "trip-key-1", checkIn, 2, "on_going", null)
        ).execute().body()!!
        app.session.setTrips(trips)

        val intent = Intent(RuntimeEnvironment.getApplication(), WatchableSearchesActivity::class.java).apply {
            searchControlsMargin = 0
            location = "Market"
            date = "Dates"
        }
        val activity = Robolectric.buildActivity(WatchableSearchesActivity::class.java, intent).setup().get()

        val list = activity.findViewById<RecyclerView>(com.rentadex.android.prod.R.id.watchableSearchesList)
        val adapter = list.adapter as WatchableSearchesAdapter
        assertEquals(1, adapter.itemCount)
        assertEquals("Market", adapter.watchableSearches[0].name)
    }
}
