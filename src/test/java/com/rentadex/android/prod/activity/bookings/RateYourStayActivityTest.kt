/*
 * Opens the rate-your-stay screen on a booking made through Stays and checks both answers. Yes,
 * with a checked category and a comment, stores a positive review with that comment. No, on a stay
 * that has not begun, leaves the booking unreviewed. A screen started without a booking is already
 * finishing after create. The open helper brings the network up before building the activity, and
 * the results are read back from the server with Stays.fetch rather than from the screen.
 */
package com.rentadex.android.prod.activity.bookings

import android.content.Intent
import android.view.View
import com.rentadex.android.prod.activity.account.Screen
import org.robolectric.RuntimeEnvironment
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.model.Booking
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class RateYourStayActivityTest {

    private fun open(booking: Booking): RateYourStayActivity {
        StartCommand.networkUp(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), RateYourStayActivity::class.java)
            .putExtra("BOOKING_EXTRA", booking)
        // setup runs create, start and resume, so the booking's hotel name is already bound before
        // the first assertion.
        return Robolectric.buildActivity(RateYourStayActivity::class.java, intent).setup().get()
    }

    @Test
    fun customerRatesTheirStayWithACategoryAndAComment() {
        StandInServer.paid = true
        val booking = Stays.signedInWithStay()
        val activity = open(booking)
        assertEquals(booking.hotel.name, activity.binding.bookingHotelName.text.toString())

        activity.binding.yesButton.performClick()
        assertEquals(View.VISIBLE, activity.binding.rateYourStayButton.visibility)
        Screen.assertNothingOverlaps(activity)
        // Each row keeps its SelectionItemHolder in the view tag, so checking the first row's box
        // picks a category without a click.
        val row = activity.binding.categorySelectionList.getChildAt(0)
        (row.tag as RateYourStayActivity.SelectionItemHolder).checkBox.isChecked = true
        activity.binding.rateYourStayEditText.setText("Spotless room")
        activity.binding.rateYourStayButton.performClick()
        // The submission finishes the screen when it is done; only after that is the booking
        // re-read from the server.
        StandIn.waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing)
        val kept = Stays.fetch(StandIn.app(), booking.id)
        assertTrue(kept.isReviewed)
        assertEquals("Spotless room", kept.customerReview!!.comments)
        assertEquals(true, kept.customerReview!!.isPositive)
    }

    @Test
    fun aStayNotYetBegunIsRefusedAndTheScreenCloses() {
        StandInServer.paid = true
        val booking = Stays.signedInWithStay(LocalDate.now().plusDays(5))
        val activity = open(booking)

        // With check-in five days ahead and the answer no, the submit still closes the screen, yet
        // the booking stays unreviewed.
        activity.binding.noButton.performClick()
        activity.binding.rateYourStayButton.performClick()
        StandIn.waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertFalse(Stays.fetch(StandIn.app(), booking.id).isReviewed)
    }

    @Test
    fun withoutABookingTheScreenClosesAtOnce() {
        StandIn.signUp()
        val intent = Intent(RuntimeEnvironment.getApplication(), RateYourStayActivity::class.java)
        // Only create is run, and the activity is already finishing when it returns.
        val activity = Robolectric.buildActivity(RateYourStayActivity::class.java, intent).create().get()
        assertTrue(activity.isFinishing)
    }
}
