/*
 * Opens the profile screen for a signed-in customer with no guest. It checks that the customer's
 * name, the loyalty level title and a level-up message naming the next level all show, with no
 * texts overlapping.
 */
package com.rentadex.android.prod.activity.account

import android.content.Intent
import android.widget.TextView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserProfileActivityTest {

    @Test
    fun withoutAGuestTheSignedInCustomersOwnProfileShowsWithItsLoyalty() {
        val app = StandIn.customer()
        val activity = Robolectric.buildActivity(UserProfileActivity::class.java, Intent(app, UserProfileActivity::class.java)).setup().get()
        Screen.assertNothingOverlaps(activity)

        assertEquals("Ada Lovelace", activity.findViewById<TextView>(R.id.account_header_customer_name).text.toString())
        assertEquals("Perks Level 1", activity.findViewById<TextView>(R.id.loyalty_title_level).text.toString())
        // The message only has to mention the next level, so the wording around it may change.
        assertTrue(activity.findViewById<TextView>(R.id.loyalty_level_up_message).text.contains("Perks Level 2"))
    }
}
