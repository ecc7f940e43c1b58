/*
 * Checks two older web map screens by the URL their WebView last loaded. The market map reads the
 * inventory cached in session memory, which was fetched for market 2. It must be titled with that
 * market's city and load the content URL's market_cities/2/map page. The hotel details map reads
 * the session's selected room, while the booking details map gets the room as an intent extra.
 * Both must load the same room_map.html asset URL, built from the hotel's name and coordinates.
 */
package com.rentadex.android.prod.activity.hotels

import com.rentadex.android.prod.activity.account.Screen
import android.content.Intent
import android.webkit.WebView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.bookings.BookingDetailsWebMapActivity
import com.rentadex.android.prod.application.RuntimeInformation
import com.rentadex.android.prod.model.RoomResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older web maps: a market's map page for the last inventory, and the map of a room's hotel. */
@RunWith(RobolectricTestRunner::class)
class WebMapsTest {

    /**
     * Fetches one room's inventory for market 2 through the v4 API and waits for the response;
     * both tests start from it.
     */
    private fun inventory(): RoomResponse = StandIn.app().api.v4Api.getInventorySingle(1,
            mapOf("market_id" to "2", "room_count" to "1")).blockingGet()

    /**
     * Robolectric's WebView shadow records the last URL handed to the view instead of rendering
     * it; both map screens use this view id.
     */
    private fun loadedUrl(activity: android.app.Activity) =
            shadowOf(activity.findViewById<WebView>(R.id.hotelDetailMapWebView)).lastLoadedUrl

    @Test
    fun marketMapShowsTheLastInventorysMarket() {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        // The market screen reads this cached response, so it has to be in place before the
        // activity is built.
        app.session.memoryCache.lastRoomResponse = inventory()
        val activity = Robolectric.buildActivity(HotelWebMapListActivity::class.java,
                Intent(app, HotelWebMapListActivity::class.java)).setup().get()
        Screen.assertNothingOverlaps(activity)

        assertEquals("San Francisco, CA", activity.title.toString())
        assertEquals(RuntimeInformation.getContentUrl() + "/market_cities/2/map", loadedUrl(activity))
    }

    @Test
    fun roomMapsShowTheRoomsHotel() {
        val app = StandIn.app()
        StandIn.signUp()
        val room = inventory().rooms[0]
        app.session.selectedRoom = room
        // Uri.encode turns spaces into %20; latitude and longitude are appended in their default
        // string form.
        val where = "name=" + android.net.Uri.encode(room.hotel.name) + "&lat=" + room.hotel.latitude + "&lng=" + room.hotel.longitude
        val details = Robolectric.buildActivity(HotelDetailsWebMapActivity::class.java,
                Intent(app, HotelDetailsWebMapActivity::class.java)).setup().get()
        // Any '+' in the loaded URL becomes %20 before comparing, so a name such as "Grand Inn"
        // matches as name=Grand%20Inn.
        assertEquals("file:///android_asset/room_map.html?$where", loadedUrl(details).replace("+", "%20"))

        val booked = Robolectric.buildActivity(BookingDetailsWebMapActivity::class.java, Intent(app, BookingDetailsWebMapActivity::class.java)
                .putExtra(BookingDetailsWebMapActivity.ROOM_EXTRA, room)).setup().get()
        // Given the room extra, the booking map must stay open and take its title from the hotel's
        // name.
        assertFalse(booked.isFinishing)
        assertEquals(room.hotel.name, booked.title.toString())
        // Comparing with the details map ties both screens to one URL for the same room.
        assertEquals(loadedUrl(details), loadedUrl(booked))
    }
}
