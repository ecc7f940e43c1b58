/*
 * Opens the deep-link entry activity with a view intent for a hotel in a market, but only after
 * the app's settings are cached. It then waits for the activity to finish itself and checks that
 * it started hotel details and left the session holding the San Francisco market and the room for
 * hotel 201.
 */
package com.rentadex.android.prod.activity

import android.content.Intent
import android.net.Uri
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older deep-link entry: a link to a market's hotel finds the market and the hotel's room on the server and opens its details. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkEntryPointActivityTest {

    @Test
    fun aHotelLinkOpensTheHotelsDetails() {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        app.getSettings(true)
        // Settings are fetched and then awaited in the memory cache, so the entry activity starts
        // with a settings response already present.
        StandIn.waitFor { app.session.memoryCache.mLastSettingsResponse != null }

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("rentadex://market/2/hotel/201"), app, DeepLinkEntryPointActivity::class.java)
        val entry = Robolectric.buildActivity(DeepLinkEntryPointActivity::class.java, link).setup().get()
        StandIn.waitFor { entry.isFinishing }

        assertEquals(HotelDetailsActivity::class.java.name, shadowOf(entry).nextStartedActivity.component!!.className)
        assertEquals("San Francisco", app.session.selectedMarket!!.name)
        assertEquals("201", app.session.selectedRoom!!.hotelId)
    }
}
