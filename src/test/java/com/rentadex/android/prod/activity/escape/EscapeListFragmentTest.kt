package com.rentadex.android.prod.activity.escape

import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.model.v2.Market
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The escape feed, in the home screen, lists the server's markets nearest the session's market
 * with their lowest prices; a tapped market becomes the session's market on the hotel list tab.
 */
@RunWith(RobolectricTestRunner::class)
class EscapeListFragmentTest {

    @Test
    fun feedListsNearbyMarketsAndATapOpensOne() {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        app.session.selectedMarket = Market("3", null, null, "Chicago, IL", "America/Chicago", null, 41.88, -87.63, "Chicago", null, null)
        val home = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createEscapeDeepLinkIntent(app)).setup().get()
        val fragment = EscapeListFragment()
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.mEscapeList
        StandIn.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        StandIn.waitFor { list.childCount > 0 }
        Screen.assertNothingOverlaps(fragment.requireView())

        val feed = list.adapter as EscapeFeedAdapter
        assertEquals("Chicago, IL", feed.getItem(0).displayName)
        assertEquals("Tonight", feed.getItem(0).sectionTitle)
        assertEquals(true, feed.getItem(0).hasLowestPrices())

        // The row as the list binds it, tapped.
        feed.onCreateViewHolder(list, 0).also { feed.onBindViewHolder(it, 0) }.itemView.performClick()
        val market = app.session.selectedMarket as FakeMarket
        assertEquals("3", market.id)
        assertEquals(HomeTabs.MAIN, home.selectedTab)
    }
}
