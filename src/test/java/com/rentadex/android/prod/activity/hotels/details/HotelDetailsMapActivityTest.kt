/*
 * Two Robolectric tests start HotelDetailsMapActivity from an intent and check whether it stays
 * open. One fetches a room from the v6 inventory-validation call, passes it as "EXTRA_ROOM", runs
 * the main looper on so the delayed map fragment is attached, and then expects a fragment in
 * R.id.map. The other starts the activity with a bare intent and expects it to be finishing once
 * setup() has run its lifecycle.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Intent
import android.os.Looper
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.account.Screen
import org.joda.time.LocalDate
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The hotel on a map, opened for a room of the stand-in's inventory; without a room or booking it closes. */
@RunWith(RobolectricTestRunner::class)
class HotelDetailsMapActivityTest {

    @Test
    fun mapOpensForTheRoomsHotel() {
        val app = StandIn.app()
        // blockingGet waits for the answer on the test thread, and rooms[0] throws if the answer
        // holds no room, so the test fails before any activity is built.
        val room = app.api.v6Api.inventoryValidation(1, mapOf("hotel_id" to "101",
                "start_date" to LocalDate.now().toString(), "no_location" to "true")).blockingGet().rooms[0]
        val intent = Intent(app, HotelDetailsMapActivity::class.java).putExtra("EXTRA_ROOM", room)
        val activity = Robolectric.buildActivity(HotelDetailsMapActivity::class.java, intent).setup().get()
        // The map is put in 50 ms after the screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // This runs after the looper has been idled, so the overlap check covers the attached map
        // as well.
        Screen.assertNothingOverlaps(activity)

        assertFalse(activity.isFinishing)
        assertNotNull(activity.supportFragmentManager.findFragmentById(R.id.map))
    }

    @Test
    fun mapWithoutARoomCloses() {
        val app = StandIn.app()
        val activity = Robolectric.buildActivity(HotelDetailsMapActivity::class.java,
                Intent(app, HotelDetailsMapActivity::class.java)).setup().get()
        // setup() has already run create, start and resume, so isFinishing is true only if the
        // activity called finish on its way through them.
        assertTrue(activity.isFinishing)
    }
}
