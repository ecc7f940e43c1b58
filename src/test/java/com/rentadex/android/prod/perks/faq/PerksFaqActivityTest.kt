/*
 * Checks the perks card on the bookings tab of HomeActivity and the perks FAQ screen it leads to.
 * The two bookings tests sign in a customer with a stay, mark the network up and open home on the
 * bookings tab. They wait until the card's views are shown; one follows the more-info button into
 * PerksFaqActivity and waits for its list to fill, and the other measures the doughnut. A third
 * test builds the FAQ screen from a bare intent and expects it to finish during create.
 */
package com.rentadex.android.prod.perks.faq

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.activity.bookings.Stays
import com.rentadex.android.prod.perks.faq.activity.PerksFaqActivity
import com.rentadex.android.prod.util.ActivityUtils
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PerksFaqActivityTest {

    @Test
    fun theBookingsTabsPerksCardOpensTheFaq() {
        // A customer with a stay: the bookings list holds the perks card and the stay's card
        Stays.signedInWithStay()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val home = Robolectric.buildActivity(HomeActivity::class.java,
                ActivityUtils.homeActivityIntent(app).putExtra(HomeActivity.EXTRA_NAVIGATION_STATE, HomeTabs.BOOKINGS)).setup().get()
        // isShown is true only when the view and all its ancestors are visible. The ?. covers the
        // moments before the card is inflated.
        StandIn.waitFor { home.findViewById<View>(R.id.perks_card_more_info_button)?.isShown == true }
        home.findViewById<View>(R.id.perks_card_more_info_button).performClick()

        // The FAQ screen is started for a result, and its intent is recorded for building it here.
        val started = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(PerksFaqActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(PerksFaqActivity::class.java, started).setup().get()
        // Runs work the FAQ screen posted during setup so its list can start filling.
        ShadowLooper.idleMainLooper()

        val list = activity.findViewById<RecyclerView>(R.id.perks_list)
        StandIn.waitFor { list.childCount > 0 }
        Screen.assertNothingOverlaps(activity)
        assertTrue(list.adapter!!.itemCount > 0)
    }

    @Test
    fun thePerksCardsDoughnutKeepsItsSize() {
        Stays.signedInWithStay(LocalDate.now().plusDays(7))
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val home = Robolectric.buildActivity(HomeActivity::class.java,
                ActivityUtils.homeActivityIntent(app).putExtra(HomeActivity.EXTRA_NAVIGATION_STATE, HomeTabs.BOOKINGS)).setup().get()
        // Also waits for a non-zero width, so the size is read only after layout.
        StandIn.waitFor { home.findViewById<View>(R.id.perks_card_doughnut)?.let { it.isShown && it.width > 0 } == true }

        // the layout gives the doughnut 48dp each way, and it takes that, not more
        val doughnut = home.findViewById<View>(R.id.perks_card_doughnut)
        // Converts 48dp to pixels, rounding to nearest. At density 2.0 that is 96 + 0.5, truncated
        // to 96; at 2.625 it is 126 + 0.5, truncated to 126.
        val size = (48 * home.resources.displayMetrics.density + 0.5f).toInt()
        assertEquals(size, doughnut.width)
        assertEquals(size, doughnut.height)
    }

    @Test
    fun withoutAPerksStatusTheScreenCloses() {
        val app = StandIn.app()
        // Only create runs, since the screen is expected to finish there when the intent carries
        // no perks status.
        val activity = Robolectric.buildActivity(PerksFaqActivity::class.java, Intent(app, PerksFaqActivity::class.java)).create().get()
        assertTrue(activity.isFinishing)
    }
}
