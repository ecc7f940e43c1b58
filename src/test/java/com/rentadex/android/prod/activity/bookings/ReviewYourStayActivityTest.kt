package com.rentadex.android.prod.activity.bookings

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.account.Screen
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReviewYourStayActivityTest {

    @Test
    fun aRecommendingReviewIsSubmittedAndTheAppReturnsHome() {
        val booking = Stays.signedInWithStay(LocalDate.now(), "3") // begun today, in a market the other stays leave free
        val intent = Intent(RuntimeEnvironment.getApplication(), ReviewYourStayActivity::class.java)
            .putExtra("BOOKING_EXTRA", booking).putExtra(ReviewYourStayActivity.RECOMMENDED_EXTRA, true)
        val activity = Robolectric.buildActivity(ReviewYourStayActivity::class.java, intent).setup().get()
        Screen.assertNothingOverlaps(activity)

        activity.findViewById<EditText>(R.id.review_message).setText("Quiet and clean")
        val submit = ArrayList<View>()
        activity.window.decorView.findViewsWithText(submit, "Submit", View.FIND_VIEWS_WITH_TEXT)
        submit.single().performClick()
        var next: Intent? = null
        StandIn.waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null }

        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        val kept = Stays.fetch(StandIn.app(), booking.id)
        assertTrue(kept.isReviewed)
        assertEquals("Quiet and clean", kept.customerReview!!.comments)
        assertTrue(booking.id in StandIn.app().session.promptedForReviewIds)
    }

    @Test
    fun aNotRecommendingReviewOffersEveryCategoryAndARefusalLeavesNoProgressUp() {
        val booking = Stays.signedInWithStay(LocalDate.now().plusDays(2), "3") // not begun, so the server refuses its review
        val intent = Intent(RuntimeEnvironment.getApplication(), ReviewYourStayActivity::class.java)
            .putExtra("BOOKING_EXTRA", booking)
        val activity = Robolectric.buildActivity(ReviewYourStayActivity::class.java, intent).setup().get()
        val last = activity.findViewById<CheckBox>(R.id.category1) // the settings' second and last category
        assertTrue(last.isShown && last.text.toString() == "Location")

        val submit = ArrayList<View>()
        activity.window.decorView.findViewsWithText(submit, "Submit", View.FIND_VIEWS_WITH_TEXT)
        submit.single().performClick()
        StandIn.waitFor { activity.isFinishing }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
