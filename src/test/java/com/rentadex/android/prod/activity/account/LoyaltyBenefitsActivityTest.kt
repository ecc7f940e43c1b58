/*
 * Opens LoyaltyBenefitsActivity for a signed-in customer and checks its level list. The list has
 * four rows, the first names the current level, and the second shows a status containing 500
 * formatted as USD.
 */
package com.rentadex.android.prod.activity.account

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.util.StringFormatUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoyaltyBenefitsActivityTest {

    @Test
    fun everyLoyaltyLevelOfTheProfileIsListedWithTheSpendStillNeeded() {
        val app = StandIn.customer()
        val activity = Robolectric.buildActivity(LoyaltyBenefitsActivity::class.java,
            Intent(app, LoyaltyBenefitsActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.level_benefits_view)

        assertEquals(4, list.adapter!!.itemCount) // the server's three levels, then the terms
        // Rows are bound after layout, so the test waits for the second holder before reading any
        // row's views.
        StandIn.waitFor { list.findViewHolderForAdapterPosition(1) != null }
        Screen.assertNothingOverlaps(activity)
        val current = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Perks Level 1", current.findViewById<TextView>(R.id.level_name).text.toString())
        val next = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(View.VISIBLE, next.findViewById<View>(R.id.level_status).visibility)
        // The expected text is built with formatPrice, so the check follows the app's own currency
        // formatting.
        assertTrue(next.findViewById<TextView>(R.id.level_status).text.contains(StringFormatUtils.formatPrice(500.0, activity, "USD")))
    }
}
