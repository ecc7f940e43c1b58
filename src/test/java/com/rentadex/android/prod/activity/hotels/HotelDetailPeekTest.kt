package com.rentadex.android.prod.activity.hotels

import android.widget.TextView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.account.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The hotel peek, started for a room of the server's inventory, shows its hotel; letting go away from the buttons closes it. */
@RunWith(RobolectricTestRunner::class)
class HotelDetailPeekTest {

    @Test
    fun peekShowsTheRoomsHotel() {
        val app = StandIn.app()
        val room = app.api.v4Api.getInventorySingle(1, mapOf("market_id" to "1", "room_count" to "1")).blockingGet().rooms[0]
        // As the hotel list starts it, from its activity.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        HotelDetailPeek.launchHotelDetailPeek(host, room, null, 1, "USD", 0, null)
        val intent = shadowOf(host).nextStartedActivity
        val peek = Robolectric.buildActivity(HotelDetailPeek::class.java, intent).setup().get()

        assertEquals(room.hotel.name, peek.findViewById<TextView>(R.id.hotelName).text.toString())
        assertTrue(peek.findViewById<TextView>(R.id.hotelAddress).text.startsWith(room.hotel.address))
        Screen.assertNothingOverlaps(peek) // Book and More details can be reached
        com.rentadex.android.prod.events.BusDriver.BUS.post(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, -1f, -1f, 0))
        assertTrue(peek.isFinishing)
    }
}
