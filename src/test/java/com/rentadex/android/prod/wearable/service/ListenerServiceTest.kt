/*
 * Robolectric tests of ListenerService handling watch messages. Each test builds the service,
 * calls onMessageReceived with a hand-made MessageEvent, and checks what the service started. A
 * /start/hotel message becomes a HomeActivity start with the message data turned into a link. A
 * /clear message starts a service Intent; the test runs that Intent itself through
 * UtilityService.onHandleIntent, then checks that the notification is gone.
 */
package com.rentadex.android.prod.wearable.service

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.android.gms.wearable.MessageEvent
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.application.PushNotificationReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Messages from a paired watch, as the wearable data layer delivers them. */
@RunWith(RobolectricTestRunner::class)
class ListenerServiceTest {

    /**
     * The payload is the UTF-8 bytes of data, Kotlin's default charset for toByteArray. The empty
     * string used for /clear gives an empty array.
     */
    private fun message(path: String, data: String) = object : MessageEvent {
        override fun getPath() = path
        override fun getData() = data.toByteArray()
        override fun getSourceNodeId() = "watch"
        override fun getRequestId() = 1
    }

    @Test
    fun aHotelPickedOnTheWatchOpensOnThePhone() {
        val app = StandIn.app()
        Robolectric.buildService(ListenerService::class.java).create().get().onMessageReceived(message("/start/hotel", "hotels/101"))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component!!.className)
        assertEquals("rentadex://hotels/101", started.dataString)
    }

    @Test
    fun clearingOnTheWatchClearsThePhonesDealNotification() {
        val app = StandIn.app()
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // One notification is posted first, so the count starts at 1 and the drop to 0 shows the
        // clear took effect.
        PushNotificationReceiver.displayNotification(app, Bundle().apply { putString("alert", "Tonight's deals") })
        assertEquals(1, shadowOf(notifications).allNotifications.size)

        Robolectric.buildService(ListenerService::class.java).create().get().onMessageReceived(message("/clear", ""))
        val clear = shadowOf(app).nextStartedService
        // Robolectric does not run a started service on its own. So the test builds UtilityService
        // with that Intent and calls onHandleIntent directly on the test thread.
        Robolectric.buildService(UtilityService::class.java, clear).create().get().onHandleIntent(clear)

        assertEquals(0, shadowOf(notifications).allNotifications.size)
    }
}
