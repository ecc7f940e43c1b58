/*
 * Takes the first room that the v6 inventory validation returns for hotel 101, three days ahead,
 * and makes it the session's selected room. It then opens the order summary for that room and taps
 * its room type value. The picker is built from the intent that tap started, so it gets what the
 * summary put in it. Its rows are rendered through the adapter and their names compared. Tapping
 * the second row must change the session room's type id and finish the picker.
 */
package com.rentadex.android.prod.activity.hotels

import android.widget.ListView
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.checkout.Checkout
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The order summary's room type picker lists the hotel's room types that the hold offers; the picked one becomes the session's room. */
@RunWith(RobolectricTestRunner::class)
class RoomTypePickerActivityTest {

    @Test
    fun thePickedRoomTypeBecomesTheSelectedRoom() {
        val app = StandIn.customer()
        // blockingGet waits for the response, so the room exists before the summary is built.
        val room = app.api.v6Api.inventoryValidation(1, mapOf("hotel_id" to "101",
            "start_date" to LocalDate.now().plusDays(3).toString(), "no_location" to "true")).blockingGet().rooms[0]
        app.session.selectedRoom = room
        val summary = Checkout.orderSummary(app, room)
        summary.viewBinding.roomTypeValue.performClick()

        val picker = Robolectric.buildActivity(RoomTypePickerActivity::class.java, shadowOf(summary).nextStartedActivity).setup().get()
        Screen.assertNothingOverlaps(picker)
        val list = picker.findViewById<ListView>(android.R.id.list)
        // Rows come straight from the adapter with no recycled view, so every position is rendered
        // whether or not the ListView has laid it out.
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        // Each row must hold exactly one text, cut at the double space; for example "Queen Room
        // …" gives "Queen Room".
        assertEquals(listOf("Queen Room", "King Suite"), rows.map { StartCommand.texts(it).single().substringBefore("  ") })
        // Position 1 is the King Suite row.
        list.performItemClick(rows[1], 1, 1)

        assertEquals("1012", app.session.selectedRoom!!.roomTypeId)
        assertTrue(picker.isFinishing)
    }
}
