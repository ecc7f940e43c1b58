/*
 * Tests the screen that lists a booking's incidentals. Opened for a stay two days ahead, it loads
 * the folio into rows and shows the total charged. Its action bar's overflow menu leads to
 * customer support. The second test picks the menu item as a person would, checks that the started
 * intent resolves on the device, and then opens that screen.
 */
package com.rentadex.android.prod.activity.bookings

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.activity.preferences.customer_support.CustomerSupportActivity
import com.rentadex.android.prod.util.StringFormatUtils
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
        // The rows fill in only after the folio loads, so the test waits for the first row before
        // the overlap check.
        StandIn.waitFor { rows.childCount > 0 }
        Screen.assertNothingOverlaps(activity)

        assertEquals(2, rows.childCount) // the room, then taxes and fees
        assertEquals("Taxes and fees", rows.getChildAt(1).findViewById<TextView>(R.id.incidental_label).text.toString())
        // The expected total comes from the program's own price formatting of totalCharges in USD,
        // so the currency symbol and separators match by construction.
        assertEquals(StringFormatUtils.formatPrice(booking.totalCharges, activity, "USD"),
            activity.findViewById<TextView>(R.id.total_charged).text.toString())
    }

    @Test
    fun customerSupportInTheMenuOpensTheRegisteredSupportScreen() {
        val booking = Stays.signedInWithStay(LocalDate.now().plusDays(2))
        val intent = Intent(RuntimeEnvironment.getApplication(), BookingIncidentalsActivity::class.java)
            .putExtra(BookingIncidentalsActivity.BOOKING_EXTRA, booking)
        val activity = Robolectric.buildActivity(BookingIncidentalsActivity::class.java, intent).setup().get()

        Screen.assertNothingOverlaps(activity) // the first frame, which fills the action bar's menu
        // the action bar's overflow item, tapped as a person does
        val menu = activity.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu
        // single fails both when no visible item is titled "Customer support" and when more than
        // one is, so a duplicated item is caught too.
        val support = (0 until menu.size()).map { menu.getItem(it) }.single { it.isVisible && it.title.toString() == "Customer support" }
        menu.performIdentifierAction(support.itemId, 0)
        val started = Screen.started(activity)
        // A device opens only the screens its manifest names.
        assertNotNull(activity.packageManager.resolveActivity(started, 0))
        // Screen.open requires the intent's component to be CustomerSupportActivity before it
        // builds the screen.
        Screen.open(CustomerSupportActivity::class.java, started)
    }
}
