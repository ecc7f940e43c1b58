package com.rentadex.android.prod.activity.hotels.details

import android.content.Intent
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity
import com.rentadex.android.prod.activity.hotels.idleUntil
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The classic details screen (flag ENABLED_NEW_HOTEL_DETAILS off), opened as the hotel list opens
 * it for the room the guest picked: it shows the stand-in's hotel with its profile for the dates,
 * and booking goes on to the order summary.
 */
@RunWith(RobolectricTestRunner::class)
class HotelDetailsActivityTest {

    @Test
    fun detailsShowTheHotelAndBookingLeadsToTheOrderSummary() {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val checkIn = LocalDate.now().plusDays(7)
        val room = app.api.v6Api.inventoryValidation(2, mapOf("hotel_id" to "101",
                "start_date" to checkIn.toString(), "no_location" to "true")).blockingGet().rooms[0]
        // What the hotel list keeps in the session when a room is picked.
        app.session.selectedRoom = room
        app.session.checkInDate = checkIn.toDate()
        app.session.selectedNumberOfNights = 2
        app.session.chosenRoomCount = 1
        val intent = Intent(app, HotelDetailsActivity::class.java)
                .putStringArrayListExtra("EXTRA_HOTEL_IDS", arrayListOf("101"))
        val activity = Robolectric.buildActivity(HotelDetailsActivity::class.java, intent).setup().get()

        assertEquals(room.hotel.name, activity.findViewById<Toolbar>(R.id.toolbar).title.toString())
        // The gallery and the name rows come from the room; the sections follow once the profile is in.
        idleUntil { activity.mDetailsController.adapter.itemCount > 2 }
        assertTrue(activity.mDetailsController.currentData!!.hotelProfile != null)

        activity.findViewById<Button>(R.id.book).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderSummaryActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun detailsWithoutAPickedRoomClose() {
        val app = StandIn.app()
        app.session.selectedRoom = null
        // A screen that finishes in onCreate gets no onStart/onResume on a device: create only.
        val activity = Robolectric.buildActivity(HotelDetailsActivity::class.java,
                Intent(app, HotelDetailsActivity::class.java)).create().get()
        assertTrue(activity.isFinishing)
    }
}
