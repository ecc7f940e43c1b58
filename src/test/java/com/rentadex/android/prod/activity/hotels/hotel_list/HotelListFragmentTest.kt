package com.rentadex.android.prod.activity.hotels.hotel_list

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.v2.Market
import org.joda.time.LocalDate
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The MAIN tab: the hotel list fragment, with the arguments HomeActivity gives it, shows the
 * stand-in's hotels for the session's market and dates.
 */
@RunWith(RobolectricTestRunner::class)
class HotelListFragmentTest {

    private fun showList(configure: (com.rentadex.android.prod.application.Session) -> Unit): List<Room> {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val session = app.session
        session.selectedMarket = Market("2", null, null, "Market", "America/New_York", null, 0.0, 0.0, "Market", null, null)
        session.setCheckInDate(LocalDate.now().plusDays(4).toDate(), true)
        session.selectedNumberOfNights = 2
        configure(session)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val fragment = HotelListFragment()
        fragment.arguments = Bundle().apply {
            putBoolean("SHOULD_SKIP_ALL_INTERRUPTIONS", true)
            putInt("extra.DEEP_NAVIGATION", -1)
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        var rooms: List<Room> = emptyList()
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            rooms = fragment.hotelListAdapter?.rooms?.filterIsInstance<Room>().orEmpty()
            if (rooms.isNotEmpty()) break
            Thread.sleep(25)
        }
        return rooms
    }

    @Test
    fun listShowsTheMarketsHotels() {
        val rooms = showList { }

        assertFalse(rooms.isEmpty())
        assertTrue(rooms.all { it.hotelId.startsWith("2") })
    }

    @Test
    fun chosenAmenityNarrowsTheList() {
        val all = showList { }
        val amenity = all.flatMap { room -> room.availableAmenities }
            .groupBy { it.value }.minByOrNull { it.value.size }!!.value.first()

        val filtered = showList { session -> session.chosenAmenities = listOf(amenity.copy(selected = true)) }

        assertFalse(filtered.isEmpty())
        assertTrue(filtered.all { room -> room.availableAmenities.any { it.value == amenity.value } })
    }
}
