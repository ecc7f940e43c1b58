package com.rentadex.android.prod.activity.bookings

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.util.StringFormatUtils
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BookingIncidentalsActivityTest {

    @Test
    fun theGuestFolioOfTheStayIsListedLineByLineWithItsTotal() {
        val booking = Stays.signedInWithStay(LocalDate.now().plusDays(2))
        StartCommand.networkUp(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), BookingIncidentalsActivity::class.java)
            .putExtra(BookingIncidentalsActivity.BOOKING_EXTRA, booking)
        val activity = Robolectric.buildActivity(BookingIncidentalsActivity::class.java, intent).setup().get()
        val rows = activity.findViewById<LinearLayout>(R.id.incidentals_rows)
        StandIn.waitFor { rows.childCount > 0 }
        Screen.assertNothingOverlaps(activity)

        assertEquals(2, rows.childCount) // the room, then taxes and fees
        assertEquals("Taxes and fees", rows.getChildAt(1).findViewById<TextView>(R.id.incidental_label).text.toString())
        assertEquals(StringFormatUtils.formatPrice(booking.totalCharges, activity, "USD"),
            activity.findViewById<TextView>(R.id.total_charged).text.toString())
    }
}
