/*
 * Opens WatchableSearchesActivity with its three extras set and polls Apptimize's recorded events
 * until watchpanel.opened appears after the starting count. An event the screen tracks on open
 * therefore has to show up on Apptimize's side.
 */
package com.rentadex.android.prod.metrics

import android.content.Intent
import com.apptimize.Apptimize
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.hotels.hotel_list.WatchableSearchesActivity
import com.rentadex.android.prod.activity.hotels.hotel_list.date
import com.rentadex.android.prod.activity.hotels.hotel_list.location
import com.rentadex.android.prod.activity.hotels.hotel_list.searchControlsMargin
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * An event a screen tracks goes through AnalyticsModelHolder.model (Segment), and its
 * TrackHandler hands it on to Apptimize.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @Test
    fun anEventTheWatchedSearchesScreenTracksReachesTheTrackHandler() {
        val app = StandIn.app()
        // Events recorded before the screen opens, such as those from app start, are dropped from
        // the check by this baseline count.
        val before = Apptimize.getTrackedEvents().size
        // These extension properties, imported from the hotel_list package, write the screen's
        // extras onto the intent.
        val intent = Intent(app, WatchableSearchesActivity::class.java).apply {
            searchControlsMargin = 0
            location = "Market"
            date = "Dates"
        }
        Robolectric.buildActivity(WatchableSearchesActivity::class.java, intent).setup()

        // A lambda, so each poll re-reads the recorded events instead of keeping one snapshot.
        val tracked = { Apptimize.getTrackedEvents().drop(before) }
        StandIn.waitFor { "watchpanel.opened" in tracked() }
        // The failure message lists every event recorded since the baseline.
        assertTrue(tracked().toString(), "watchpanel.opened" in tracked())
    }
}
