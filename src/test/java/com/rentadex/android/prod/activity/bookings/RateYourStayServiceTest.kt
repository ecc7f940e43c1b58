/*
 * Answers a stay's rating notification through RateYourStayService and checks three effects. The
 * reply text becomes the booking's positive review, and the booking id joins the session's
 * prompted-for-review ids. The notification is removed. The alarm receiver posts that notification
 * first, so the empty list at the end shows the service removed it rather than that none was ever
 * posted.
 */
package com.rentadex.android.prod.activity.bookings

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.RemoteInput
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.application.RateYourStayNotificationTrigger
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RateYourStayServiceTest {

    @Test
    fun theNotificationsReplyIsSentAsARecommendingReview() {
        val booking = Stays.signedInWithStay(LocalDate.now(), "3") // begun today, in a market the other stays leave free
        val app = StandIn.app()
        // The rating notification the stay's alarm posts, which the reply takes away
        RateYourStayNotificationTrigger().onReceive(app,
            Intent(app, RateYourStayNotificationTrigger::class.java).putExtra("Extra.NOTIFICATION_BOOKING_ID", booking.id))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Waiting here ensures the notification exists before the service runs.
        StandIn.waitFor { notifications.allNotifications.isNotEmpty() }
        val intent = RateYourStayService.getStayRecommendedIntent(app, booking)
        // addResultsToIntent stores the reply under the RemoteInput key extra_voice_reply, the way
        // a reply typed on a notification arrives, and the service takes the review's comment from
        // it.
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("extra_voice_reply").build()), intent,
            Bundle().apply { putCharSequence("extra_voice_reply", "Great breakfast") })

        // onHandleIntent is called directly on the created service, so it runs on the test thread
        // rather than an IntentService worker; the server may record the review later, hence the
        // wait.
        Robolectric.buildIntentService(RateYourStayService::class.java, intent).create().get().onHandleIntent(intent)
        StandIn.waitFor { Stays.fetch(app, booking.id).isReviewed }

        val kept = Stays.fetch(app, booking.id)
        assertEquals("Great breakfast", kept.customerReview!!.comments)
        assertEquals(true, kept.customerReview!!.isPositive)
        assertTrue(booking.id in app.session.promptedForReviewIds)
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
