/*
 * Opens the price guarantee screen with a plain intent and waits for its guarantee view to become
 * visible. It then checks the header text and that the progress layout is gone. Finally it checks
 * that header and body share the screen without overlapping and each has nonzero height.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.account.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The price guarantee screen shows the guarantee the server gives. */
@RunWith(RobolectricTestRunner::class)
class PriceGuaranteeActivityTest {

    @Test
    fun showsTheServersGuarantee() {
        val app = StandIn.app()
        val activity = Robolectric.buildActivity(PriceGuaranteeActivity::class.java,
                Intent(app, PriceGuaranteeActivity::class.java)).setup().get()
        // Polls until the guarantee view is visible, so the checks below see the loaded screen
        // rather than its state right after setup.
        StandIn.waitFor { activity.findViewById<View>(R.id.price_guarantee).visibility == View.VISIBLE }

        assertEquals("Lowest price guarantee", activity.findViewById<TextView>(R.id.price_guarantee_header).text.toString())
        // With the content shown, a progress layout still visible would mean loading never ended.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressLayout).visibility)
        // header and body have room on the screen
        Screen.assertNothingOverlaps(activity)
        // Nonzero heights add to the overlap check: a view squeezed to no height overlaps nothing
        // yet shows nothing.
        assertTrue(activity.findViewById<View>(R.id.price_guarantee_header).height > 0)
        assertTrue(activity.findViewById<View>(R.id.price_guarantee_body).height > 0)
    }
}
