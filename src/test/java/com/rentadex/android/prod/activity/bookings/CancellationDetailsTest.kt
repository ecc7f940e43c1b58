package com.rentadex.android.prod.activity.bookings

import android.content.Intent
import android.widget.TextView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.SplashActivity
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.cancellation.details.activity.BookingCancellationDetailsActivity
import com.rentadex.android.prod.cancellation.details.arguments.BookingCancellationDetailsArguments
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A room's cancellation policy as the hotel details' policy row opens it: its title and its text with the room's deadline filled in. */
@RunWith(RobolectricTestRunner::class)
class CancellationDetailsTest {

    @Test
    fun thePolicyDetailsShowTheRoomsPolicy() {
        StartCommand.vsync()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        // The start keeps the server's settings (with the policy texts) in the session.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)
        StartCommand.runUntilStarted(Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get(), false)
        StandIn.waitFor { app.session.memoryCache.lastSettingsResponseV3 != null }
        val checkIn = LocalDate.now().plusDays(7)
        val room = app.api.v6Api.inventoryValidation(1, mapOf("hotel_id" to "101",
                "start_date" to checkIn.toString(), "no_location" to "true")).blockingGet().rooms[0]
        // What the hotel details' policy row starts (HotelDetailsActivity.displayCancellationsMoreInfo).
        val arguments = BookingCancellationDetailsArguments(room.cancellation!!, room.hotel.localTimezone,
                app.session.memoryCache.lastSettingsResponseV3!!.cancellationPolicies, app.session.currencyIsoCode)
        val next = Intent(app, BookingCancellationDetailsActivity::class.java)
                .putExtra("BOOKING_CANCELLATION_DETAILS_ARGUMENTS_KEY", arguments)
        val details = Robolectric.buildActivity(BookingCancellationDetailsActivity::class.java, next).setup().get()
        Screen.assertNothingOverlaps(details)
        val description = arguments.cancellationPolicies!!.getCancellationPolicyForType(room.cancellation!!.type)!!
        assertEquals(description.title, details.supportActionBar!!.title)
        val text = details.findViewById<TextView>(R.id.subtitle).text.toString()
        assertTrue(text, text.startsWith(description.text) && text.endsWith(description.details))
    }
}
