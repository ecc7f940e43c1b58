package com.rentadex.android.prod.activity.hotels

import com.rentadex.android.prod.activity.account.Screen
import android.content.Intent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.model.CategoryBadge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The badge legend loads the hotel categories from the server and opens on the hotel's badge. */
@RunWith(RobolectricTestRunner::class)
class HotelBadgeLegendActivityTest {

    @Test
    fun legendOpensOnTheHotelsBadge() {
        val app = StandIn.app()
        // As the details screens start it: the hotel's category name.
        val intent = Intent(app, HotelBadgeLegendActivity::class.java).putExtra("SELECTED_BADGE_EXTRA", "Hip")
        val activity = Robolectric.buildActivity(HotelBadgeLegendActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)

        StandIn.waitFor { pager.adapter != null }
        Screen.assertNothingOverlaps(activity)

        assertEquals(CategoryBadge.Hip.ordinal, pager.currentItem)
        // The pager adds pages in the order it makes them, not by position: the page on screen is the one at its scroll.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.left == pager.scrollX }
        assertEquals("Modern, design-led and lively", page.findViewById<TextView>(R.id.badge_description).text.toString())
    }

    @Test
    fun legendWithoutABadgeCloses() {
        val app = StandIn.app()
        val activity = Robolectric.buildActivity(HotelBadgeLegendActivity::class.java,
                Intent(app, HotelBadgeLegendActivity::class.java)).setup().get()
        assertTrue(activity.isFinishing)
    }
}
