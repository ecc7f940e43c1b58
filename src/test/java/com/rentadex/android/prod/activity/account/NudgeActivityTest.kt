/*
 * Checks the screen that offers a more luxurious stay. Tapping its choice records "luxe" in the
 * session and shows an overlay, and after a short pause the screen closes and the session is
 * flagged to force a reload of the hotel list.
 */
package com.rentadex.android.prod.activity.account

import android.content.Intent
import android.view.View
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NudgeActivityTest {

    @Test
    fun choosingMoreLuxeKeepsTheNudgeAndReloadsTheHotelList() {
        val app = StandIn.app()
        val activity = Robolectric.buildActivity(NudgeActivity::class.java, Intent(app, NudgeActivity::class.java)).setup().get()
        Screen.assertNothingOverlaps(activity)

        // The session value and the overlay are checked before the looper runs, so the click
        // itself has to set both.
        activity.findViewById<View>(R.id.nudge_more_luxe).performClick()
        assertEquals("luxe", app.session.nudge)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.more_luxe_overlay).visibility)
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS) // the screen closes after a short pause

        assertTrue(activity.isFinishing)
        assertTrue(app.session.shouldForceLoadHotelList)
    }
}
