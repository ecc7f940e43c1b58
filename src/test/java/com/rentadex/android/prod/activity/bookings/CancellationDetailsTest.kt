/*
 * Drives the app from its launcher start to the new hotel details screen, then from that screen's
 * "More info" link to the cancellation policy screen. The title and text shown there are compared
 * with the policy kept in the session's memory cache for the selected room's cancellation type.
 * Each screen is built from the intent the previous one started, so every step depends on the one
 * before it. The experiment flag is set before anything starts, and the @After reset clears it so
 * later tests begin with no experiment data.
 */
package com.rentadex.android.prod.activity.bookings

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.Experiments
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.SplashActivity
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsActivityV2
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListFragment
import com.rentadex.android.prod.cancellation.details.activity.BookingCancellationDetailsActivity
import com.rentadex.android.prod.model.Room
import com.rentadex.lib_floodgate.util.DynamicBoolean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A room's cancellation policy as the new hotel details' "More info" opens it: its title and its text with the room's deadline filled in. */
@RunWith(RobolectricTestRunner::class)
class CancellationDetailsTest {

    @After
    fun noExperimentData() = Experiments.reset()

    @Test
    fun moreInfoOnTheNewDetailsShowsTheRoomsPolicy() {
        StartCommand.vsync()
        // Set before the splash starts so the whole run sees it; the hotel tap below is expected
        // to open HotelDetailsActivityV2.
        Experiments.set(DynamicBoolean.ENABLED_NEW_HOTEL_DETAILS, true)
        val app = StandIn.app()
        StartCommand.networkUp(app)
        // The start keeps the server's settings (with the policy texts) in the session and opens the hotel list.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)
        val next = StartCommand.runUntilStarted(Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get(), false)
        val home = Screen.open(HomeActivity::class.java, next)
        val list = home.supportFragmentManager.findFragmentById(R.id.main_content) as HotelListFragment
        // The adapter's rows are filtered to Room entries, so the wait ends once at least one Room
        // is listed; its hotel's name is the text tapped next.
        StandIn.waitFor { list.hotelListAdapter?.rooms?.any { it is Room } == true }
        val hotel = list.hotelListAdapter!!.rooms.filterIsInstance<Room>().first().hotel.name
        // The name must be on screen, not only in the adapter, before Screen.tap can find a view
        // carrying that text.
        StandIn.waitFor { Screen.find(home.window.decorView, hotel) != null }
        Screen.tap(home, hotel)
        val details = Screen.open(HotelDetailsActivityV2::class.java, Screen.started(home))
        // The rows measured below and the selected room read at the end both come after the
        // presenter holds the hotel profile.
        StandIn.waitFor { details.presenter.internalState.hotelProfile != null }

        // Scrolled down to the cancellation card: the whole list laid out at once.
        val rows = details.findViewById<RecyclerView>(R.id.details)
        // A RecyclerView only creates views for rows that fit its height, so an exact 20000-pixel
        // height makes the rows far down, including the "More info" link, exist as views for the
        // tap.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 20000)
        Screen.tap(details, "More info")
        val policy = Screen.open(BookingCancellationDetailsActivity::class.java, Screen.started(details))
        Screen.assertNothingOverlaps(policy)
        // The expected values come from the settings response the start stored, looked up by the
        // selected room's type, so the check holds whatever texts the server returns.
        val description = app.session.memoryCache.lastSettingsResponseV3!!.cancellationPolicies!!
                .getCancellationPolicyForType(details.presenter.internalState.selectedRoom.cancellation!!.type)!!
        assertEquals(description.title, policy.supportActionBar!!.title)
        val text = policy.findViewById<TextView>(R.id.subtitle).text.toString()
        // Only the start and the end are compared, so the room's deadline between them may be any
        // date; the shown text is the failure message.
        assertTrue(text, text.startsWith(description.text) && text.endsWith(description.details))
    }
}
