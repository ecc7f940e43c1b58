/*
 * The tests host HotelListFragment in a bare AppCompatActivity, passing the two arguments, after
 * setting the session to market "2", check-in four days out and two nights. showList waits until
 * the adapter holds a Room and returns only the Room items. One test first places a hold on hotel
 * "203" through the v4 inventory. Another installs DeviceGeocoder with @Config and runs the
 * ReverseGeocodeService that the map listener starts by hand.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.v2.Market
import android.location.Address
import com.google.android.gms.maps.model.LatLng
import com.rentadex.android.prod.activity.hotels.ReverseGeocodeService
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The MAIN tab: the hotel list fragment, with the arguments HomeActivity gives it, shows the
 * stand-in's hotels for the session's market and dates: a room whose free cancellation lies ahead
 * shows its badge, and a room whose last rooms were just taken says when it was last booked.
 */
@RunWith(RobolectricTestRunner::class)
class HotelListFragmentTest {

    /**
     * showList assigns this, and the tests read it after showList returns.
     */
    private lateinit var fragment: HotelListFragment

    private fun showList(): List<Room> {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val session = app.session
        session.selectedMarket = Market("2", null, null, "Market", "America/New_York", null, 0.0, 0.0, "Market", null, null)
        session.setCheckInDate(LocalDate.now().plusDays(4).toDate(), true)
        session.selectedNumberOfNights = 2

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The theme is set before the fragment is added, so the fragment's views inflate under
        // AppTheme.
        activity.setTheme(R.style.AppTheme)
        fragment = HotelListFragment()
        fragment.arguments = Bundle().apply {
            putBoolean("SHOULD_SKIP_ALL_INTERRUPTIONS", true)
            putInt("extra.DEEP_NAVIGATION", -1)
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // The adapter may still be null right after commitNow, so the wait uses safe calls and
        // treats null as not done.
        StandIn.waitFor { fragment.hotelListAdapter?.rooms?.any { it is Room } == true }
        return fragment.hotelListAdapter!!.rooms.filterIsInstance<Room>()
    }

    @Test
    fun listShowsTheMarketsHotels() {
        val rooms = showList()
        Screen.assertNothingOverlaps(fragment.requireActivity())

        assertFalse(rooms.isEmpty())
        // Each hotelId is expected to start with "2", the id of the market set in showList.
        assertTrue(rooms.all { it.hotelId.startsWith("2") })
        assertNotNull(Screen.find(fragment.requireView(), "FREE CANCELLATION"))
    }

    @Test
    fun aRoomWhoseLastRoomsWereJustTakenSaysWhenItWasLastBooked() {
        // someone holds both Deluxe Kings of Nob Hill Crest (203, no other test's room) for the list's dates
        val app = StandIn.customer()
        val checkIn = LocalDate.now().plusDays(4)
        // The request uses the same check-in, four days out, that showList sets, so the hold
        // covers the dates the list asks for. first throws if hotel "203" is not offered.
        val room = app.api.v4Api.getInventory(2, mapOf("market_id" to "2", "start_date" to checkIn.toString()))
            .execute().body()!!.rooms.first { it.hotelId == "203" }
        // blockingGet makes the hold complete before showList starts loading the list.
        app.api.placeHoldOnRoom(room, 2, 2, emptyList(), null, null, null, 0.0, null, 0, false, null).blockingGet()

        showList()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.hotel_list)
        // Laying the list out at 1080x20000 lets the RecyclerView bind rows far below a normal
        // screen height, so Screen.find can reach the held room's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        assertNotNull(Screen.find(list, "Last booked"))
    }

    @Test
    @Config(shadows = [DeviceGeocoder::class])
    fun aLongPressOnTheMapNamesItsAddress() {
        showList()
        val app = StandIn.app()
        val place = Address(Locale.US).apply { setAddressLine(0, "1 Market St, San Francisco, CA") }
        // The shadow's getFromLocation answers take(maxResults) of this list for any point, so it
        // must be set before the service runs.
        DeviceGeocoder.addresses = listOf(place)

        // What the map's long press calls (HotelListMapController); the service it starts runs as the system would run it
        fragment.viewBinding!!.map.controller.listener
            .updatePointOfInterestAddress(LatLng(37.79, -122.39))
        // The listener call only records a service start. Robolectric does not run it, so the
        // service is built from that intent and handled here.
        val service = shadowOf(app).nextStartedService
        assertEquals(ReverseGeocodeService::class.java.name, service.component!!.className)
        Robolectric.buildIntentService(ReverseGeocodeService::class.java, service).create().handleIntent()
        // Runs whatever the service posted to the main thread before the session is read.
        ShadowLooper.idleMainLooper()

        assertEquals("1 Market St, San Francisco, CA", app.session.mPointOfInterestAddress)
    }
}
