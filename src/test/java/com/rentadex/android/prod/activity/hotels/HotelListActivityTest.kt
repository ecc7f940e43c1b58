/*
 * Starts the hotel list activity with SHOULD_SKIP_ALL_INTERRUPTIONS set and market 2 (San
 * Francisco) selected in the session. The test polls the "hotel-list" fragment's adapter until it
 * holds Room entries. It then checks that every listed hotel id starts with "2".
 */
package com.rentadex.android.prod.activity.hotels

import com.rentadex.android.prod.activity.account.Screen
import android.content.Intent
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListFragment
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.v2.Market
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The hotel list screen, started as the market deep link starts it, lists the server's hotels of the session's market. */
@RunWith(RobolectricTestRunner::class)
class HotelListActivityTest {

    @Test
    fun listsThePlacesHotels() {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        app.session.selectedMarket = Market("2", null, null, "San Francisco, CA", "America/Los_Angeles", null, 0.0, 0.0, "San Francisco", null, null)
        val intent = Intent(app, HotelListActivity::class.java).putExtra("SHOULD_SKIP_ALL_INTERRUPTIONS", true)
        val activity = Robolectric.buildActivity(HotelListActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("hotel-list") as HotelListFragment
        var rooms = emptyList<Room>()
        // rooms is reassigned inside the polled lambda, so the last non-empty value is kept for
        // the assertions. filterIsInstance drops non-Room items, and orEmpty covers an adapter
        // that is still null.
        StandIn.waitFor {
            rooms = fragment.hotelListAdapter?.rooms?.filterIsInstance<Room>().orEmpty()
            rooms.isNotEmpty()
        }

        Screen.assertNothingOverlaps(activity)
        // all on an empty list is true, so this non-empty check is what keeps the next assertion
        // meaningful.
        assertFalse(rooms.isEmpty())
        // The check relies on this server data giving market 2's hotels ids that begin with the
        // market id.
        assertTrue(rooms.all { it.hotelId.startsWith("2") })
    }
}
