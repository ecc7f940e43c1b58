/*
 * Checks the favorites tab for a customer with one favorite hotel. The favorite is added through
 * the v2 API before Home is built. The fragment then replaces Home's main content. After its
 * adapter and first rows appear, the test checks the adapter's rooms, the header item at index 0,
 * the header's availability text, and the row count after a fixed-size layout.
 */
package com.rentadex.android.prod.activity.favorites

import android.view.View
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.account.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The older favorites tab in Home's tab slot: a customer's favorite hotel, priced by the stand-in server for the stay. */
@RunWith(RobolectricTestRunner::class)
class FavoritesListFragmentTest {

    @Test
    fun theCustomersFavoriteIsListed() {
        val app = StandIn.customer()
        // blockingGet makes the favorite exist on the server before Home and the tab are created,
        // so the tab's first load already sees it.
        app.api.v2Api.addFavoriteHotel("201").blockingGet()
        val home = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createFavoritesDeepLinkIntent(app)).setup().get()

        val tab = FavoritesListFragment()
        home.supportFragmentManager.beginTransaction().replace(R.id.main_content, tab).commitNow()
        // mFavoritesList is nullable, so the wait reads it null-safely. The later lines use !!
        // only once this wait has passed.
        StandIn.waitFor { tab.mFavoritesList?.adapter != null }
        StandIn.waitFor { tab.mFavoritesList!!.childCount > 0 }
        Screen.assertNothingOverlaps(tab.requireView())

        val list = tab.mFavoritesList!!.adapter as FavoritesListAdapter
        // The list must be exactly ["201"]; a second or duplicated favorite would fail the
        // equality.
        assertEquals(listOf("201"), list.mRooms.map { it.hotelId })
        assertTrue("the header leads", list.mItems[0] is FavoritesListAdapter.HeaderItem)
        val available = list.mRooms.count { it.isAvailable }
        // The available count is both the plural quantity and the first format argument, and the
        // second argument is empty. For example, one available room selects the singular form.
        // startsWith lets the header carry extra text after that prefix.
        val count = app.resources.getQuantityString(R.plurals.favorites_date_picker_text, available, available, "")
        assertTrue(list.mHeader.available, list.mHeader.available.startsWith(count))
        // The header and the hotel show as rows
        val rows = tab.mFavoritesList!!
        // A fixed 1080×1920 measure and layout makes the RecyclerView create every row that fits.
        // Two children then mean the header plus the single hotel.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        assertEquals(2, rows.childCount)
    }
}
