package com.rentadex.android.prod.activity.bookings

import android.os.Bundle
import androidx.core.app.RemoteInput
import com.rentadex.android.prod.StandIn
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RateYourStayServiceTest {

    @Test
    fun theNotificationsReplyIsSentAsARecommendingReview() {
        val booking = Stays.signedInWithStay(LocalDate.now(), "3") // begun today, in a market the other stays leave free
        val app = StandIn.app()
        val intent = RateYourStayService.getStayRecommendedIntent(app, booking)
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("extra_voice_reply").build()), intent,
            Bundle().apply { putCharSequence("extra_voice_reply", "Great breakfast") })

        Robolectric.buildIntentService(RateYourStayService::class.java, intent).create().get().onHandleIntent(intent)
        StandIn.waitFor { Stays.fetch(app, booking.id).isReviewed }

        val kept = Stays.fetch(app, booking.id)
        assertEquals("Great breakfast", kept.customerReview!!.comments)
        assertEquals(true, kept.customerReview!!.isPositive)
        assertTrue(booking.id in app.session.promptedForReviewIds)
    }
}
