/*
 * Calls the alarm receiver directly, with a booked stay's id, and inspects the single notification
 * it posts. The title must name the hotel, and the content intent must open RateYourStayActivity
 * with the whole booking attached. The notification may appear after onReceive returns, so the
 * test waits for it before reading it.
 */
package com.rentadex.android.prod.activity.bookings

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.application.RateYourStayNotificationTrigger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The rate-your-stay alarm: its receiver loads the booking and posts a notification that opens the rating. */
@RunWith(RobolectricTestRunner::class)
class RateYourStayNotificationTest {

    @Test
    fun alarmPostsANotificationThatOpensTheRating() {
        StandInServer.paid = true
        val booking = Stays.signedInWithStay()
        val app = StandIn.app()
        // The receiver gets only the booking's id, under its extra key; the notification's intent
        // carries the full Booking under a different key, as the last assertion reads it.
        RateYourStayNotificationTrigger().onReceive(app,
            Intent(app, RateYourStayNotificationTrigger::class.java).putExtra("Extra.NOTIFICATION_BOOKING_ID", booking.id))

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        StandIn.waitFor { notifications.allNotifications.isNotEmpty() }
        val notification = notifications.allNotifications.single()
        assertTrue(shadowOf(notification).contentTitle.toString().contains(booking.hotel.name))
        // savedIntents on the pending intent's shadow holds the intents it would start; the last
        // one is the intent compared.
        val opened = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(RateYourStayActivity::class.java.name, opened.component!!.className)
        assertEquals(booking.id, opened.getParcelableExtra<com.rentadex.android.prod.model.Booking>("Extra.NOTIFICATION_BOOKING")!!.id)
    }
}
