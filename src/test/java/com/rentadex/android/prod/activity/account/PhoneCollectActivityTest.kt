/*
 * Tests the phone-collection screen in two ways. Reached from the bookings tab when the session
 * asks for a phone, a submitted number ends up on the customer's account on the server. Opened
 * directly, a typed number is formatted for the country picked last. The first test follows the
 * intent the home screen starts instead of building its own, so it also checks that the tab opens
 * the right screen.
 */
package com.rentadex.android.prod.activity.account

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.model.Country
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** Phone collection as the bookings tab opens it once a booking asked for it; the number is kept by the server. */
@RunWith(RobolectricTestRunner::class)
class PhoneCollectActivityTest {

    @Test
    fun theBookingsTabCollectsThePhoneNumber() {
        val app = StandIn.customer()
        // Marks the session as wanting a phone number, which is the condition under which the
        // bookings tab opens the collection screen.
        app.session.mShowCollectPhone = true

        val home = Robolectric.buildActivity(HomeActivity::class.java,
            HomeActivity.createBookingDeepLink(app).putExtra("is_deep_link_flag", true)).setup().get()
        StartCommand.idle(Duration.ofMillis(500))
        val collect = Screen.open(PhoneCollectActivity::class.java, Screen.started(home))
        Screen.assertNothingOverlaps(collect)
        collect.findViewById<EditText>(R.id.phone).setText("4155550199")
        collect.findViewById<Button>(R.id.submit).performClick()
        StandIn.waitFor { collect.isFinishing }

        assertTrue(collect.isFinishing)
        val kept = app.api.getCustomer("me").blockingGet().account!!.mobilePhoneNumber!!
        // Only the digits are compared, and only the end of them, so a country prefix or
        // separators on the stored number still pass. The stored number is given as the failure
        // message.
        assertTrue(kept, kept.filter { it.isDigit() }.endsWith("4155550199"))
    }

    @Test
    fun theNumberIsFormattedForTheCountryPickedLast() {
        val app = StandIn.app()
        val collect = Robolectric.buildActivity(PhoneCollectActivity::class.java,
            Intent(app, PhoneCollectActivity::class.java).putExtra("phone_collection_source", "account")).setup().get()
        // The customer picks Spain in the country picker, then types a number
        collect.onActivityResult(2, 124, Intent().putExtra("country_result", Country("Spain", "ES", "+34", "")))
        val phone = collect.findViewById<EditText>(R.id.phone)
        phone.setText("612345678")

        assertEquals("612 34 56 78", phone.text.toString())
    }
}
