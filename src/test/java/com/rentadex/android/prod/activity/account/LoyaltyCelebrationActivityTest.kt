/*
 * Opens LoyaltyCelebrationActivity for a signed-in customer and checks that it names the current
 * level with one benefit row. It waits until the session records level 1 as last seen, then
 * fetches the customer to confirm the server stored it too.
 */
package com.rentadex.android.prod.activity.account

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoyaltyCelebrationActivityTest {

    @Test
    fun theCurrentLevelIsCelebratedAndRecordedAsSeenOnTheServer() {
        val app = StandIn.customer()
        val activity = Robolectric.buildActivity(LoyaltyCelebrationActivity::class.java,
            Intent(app, LoyaltyCelebrationActivity::class.java)).setup().get()

        assertTrue(activity.findViewById<TextView>(R.id.level_message).text.contains("Perks Level 1"))
        assertEquals(1, activity.findViewById<LinearLayout>(R.id.benefit_container).childCount)
        StandIn.waitFor { app.session.customer!!.profile!!.loyalty!!.lastLevelIdSeen == "1" }
        // Fetching me directly through the v4 api reads the value from the server rather than from
        // the session.
        val kept = app.api.v4Api.getCustomer("me").execute().body()!!
        assertEquals("1", kept.profile!!.loyalty!!.lastLevelIdSeen)
        StartCommand.idle(Duration.ofSeconds(3)) // the trophy's, the messages' and Got it's animations have run
        Screen.assertNothingOverlaps(activity)
    }
}
