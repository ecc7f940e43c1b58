/*
 * Feeds a push broadcast to PushNotificationReceiver and checks the notification it posts under
 * NOTIFICATION_ID. It then replays that notification's content intent into the receiver, as a tap
 * would, and checks that an ACTION_VIEW activity starts on the push's deep link.
 */
package com.rentadex.android.prod.application

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rentadex.android.prod.StandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationReceiverTest {

    @Test
    fun aReceivedPushIsShownAndTappingItOpensItsDeepLink() {
        val app = StandIn.app()
        val push = Bundle().apply {
            putString("alert", "Tonight's deals in Chicago")
            putString("deep_link", "rentadex://hotels/101")
        }
        // The push payload travels in the landing_extras_id bundle, with the alert text and deep
        // link as its keys.
        PushNotificationReceiver().onReceive(app, Intent("com.kahuna.sdk.push.received").putExtra("landing_extras_id", push))

        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(notifications).getNotification(PushNotificationReceiver.NOTIFICATION_ID)
        assertEquals("Tonight's deals in Chicago", shadowOf(shown).contentText)

        // The tap comes back to the receiver as the "clicked" broadcast
        PushNotificationReceiver().onReceive(app, shadowOf(shown.contentIntent).savedIntent)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("rentadex://hotels/101", opened.dataString)
    }
}
