package com.rentadex.android.prod.activity.hotels

import com.rentadex.android.prod.activity.account.Screen
import android.content.Intent
import android.os.Looper
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.model.HotelStats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The older map of the hotel list, as the list of a market opens it: the market's rooms and stats from the stand-in
 * server. Google Maps has no stand-in here, so the map itself never becomes ready and no reload is asked for.
 */
@RunWith(RobolectricTestRunner::class)
class HotelMapListActivityTest {

    @Test
    fun theMapOpensOnTheMarketsRooms() {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val list = app.api.v4Api.getInventory(1, mapOf("market_id" to "1")).execute().body()!!
        val stats = app.api.v4Api.hotelStats(list.hotelIdsInOrder.joinToString(",")).blockingGet()
        app.session.setSelectedMarket(list.primaryMarket)
        app.session.setLastRoomResponse(list)

        val intent = Intent(app, HotelMapListActivity::class.java)
            .putExtra(HotelMapListActivity.EXTRA_SELECTED_HOTEL_POSITION, 0)
            .putExtra(HotelMapListActivity.EXTRA_HOTEL_STATS, ArrayList(stats))
        val map = Robolectric.buildActivity(HotelMapListActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        Screen.assertNothingOverlaps(map)

        assertEquals(list.primaryMarket!!.displayName, map.supportActionBar!!.title)
        assertEquals(list.hotelIdsInOrder.toSet(), map.mHotelStats.keys)
        assertNotNull("the map is laid out", map.supportFragmentManager.findFragmentById(R.id.map))
    }
}
