/*
 * Builds the receipt screen on a freshly booked stay and follows its two links. The resend link
 * and the expense link each start a screen, which the test builds from the started intent, fills
 * in and submits. The server's record of receipts sent for the booking is then compared; each
 * entry is the channel and the address in one string. The receiptScreen helper sets the booking
 * field those checks read, so it must run first in every test.
 */
package com.rentadex.android.prod.activity.bookings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.model.Booking
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import stubs.server.StandInServer

/**
 * The receipt screen of a booked stay, with the card charged and the hotel's voucher, and the two
 * screens it opens: the receipt re-sent by email and the receipt sent to Expensify.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiptActivitiesTest {

    private lateinit var booking: Booking

    /**
     * The defaults give a stay checked in today in market 2; only the voucher test asks for a
     * later date and another market.
     */
    private fun receiptScreen(checkIn: LocalDate = LocalDate.now(), market: String = "2"): BookingReceiptActivity {
        StandInServer.paid = true
        booking = Stays.signedInWithStay(checkIn, market)
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), BookingReceiptActivity::class.java)
            .putExtra("BOOKING_EXTRA", booking)
        return Robolectric.buildActivity(BookingReceiptActivity::class.java, intent).setup().get()
    }

    @Test
    fun receiptIsResentToTheAddressEntered() {
        val receipt = receiptScreen()
        receipt.findViewById<TextView>(R.id.resend_receipt).performClick()
        // The click only starts the resend screen, and the test builds it from that intent so the
        // extras the receipt put there reach it.
        val next = shadowOf(receipt).nextStartedActivity
        assertEquals(ResendReceiptActivity::class.java.name, next.component!!.className)

        val resend = Robolectric.buildActivity(ResendReceiptActivity::class.java, next).setup().get()
        Screen.assertNothingOverlaps(resend)
        val email = resend.findViewById<EditText>(R.id.email)
        // The field starts filled with an email before anything is typed, and the test then
        // replaces it.
        assertTrue(email.text.toString().endsWith("@example.com"))
        email.setText("accounts@example.org")
        resend.findViewById<android.view.View>(R.id.button_send).performClick()
        StandIn.waitFor { resend.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(resend).resultCode)
        // Exactly one receipt is recorded, and it goes to the typed address, not the prefilled
        // one.
        assertEquals(listOf("email accounts@example.org"), StandInServer.sentReceipts(booking.id))
    }

    @Test
    fun anInvalidAddressIsNotSent() {
        val receipt = receiptScreen()
        receipt.findViewById<TextView>(R.id.resend_receipt).performClick()
        val resend = Robolectric.buildActivity(ResendReceiptActivity::class.java, shadowOf(receipt).nextStartedActivity)
            .setup().get()
        resend.findViewById<EditText>(R.id.email).setText("not-an-address")
        resend.findViewById<android.view.View>(R.id.button_send).performClick()
        // The refusal is shown as a dialog, and nothing is sent to the server, so idling the main
        // looper is enough for it to show.
        ShadowLooper.idleMainLooper()

        // An address not in email form keeps the screen open and records no receipt.
        assertFalse(resend.isFinishing)
        assertEquals(resend.getString(R.string.error_email_required_invalid), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals(emptyList<String>(), StandInServer.sentReceipts(booking.id))
    }

    @Test
    fun theReceiptShowsTheCardChargedAndTheHotelsVoucher() {
        // The Midtown Standard, New York's cheapest, gives a value add with its stays
        val receipt = receiptScreen(LocalDate.now().plusDays(9), "1")
        val method = receipt.findViewById<TextView>(R.id.payment_method)
        Screen.assertNothingOverlaps(receipt)

        assertEquals(View.VISIBLE, method.visibility)
        // The text pairs the card's brand with the last four digits of the number Stays adds, so
        // 4520073129864112 is shown as ending in 4112.
        assertEquals("Visa ending in 4112", method.text.toString())
        assertEquals("Bonus: $20 to spend at the hotel bar", receipt.findViewById<TextView>(R.id.value_adds_description).text.toString())
    }

    @Test
    fun receiptIsSentToExpensify() {
        val receipt = receiptScreen()
        receipt.findViewById<TextView>(R.id.expensify).performClick()
        val next = shadowOf(receipt).nextStartedActivity
        assertEquals(ExpensifyActivity::class.java.name, next.component!!.className)

        val expensify = Robolectric.buildActivity(ExpensifyActivity::class.java, next).setup().get()
        Screen.assertNothingOverlaps(expensify)
        // Unlike the resend test, this address is submitted unchanged, so the recorded entry must
        // carry the prefilled email read here.
        val email = expensify.findViewById<EditText>(R.id.email).text.toString()
        assertTrue(email.endsWith("@example.com"))
        expensify.findViewById<android.view.View>(R.id.submit).performClick()
        StandIn.waitFor { expensify.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(expensify).resultCode)
        assertEquals(listOf("expensify $email"), StandInServer.sentReceipts(booking.id))
    }
}
