package com.rentadex.android.prod.activity.bookings

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.TextPaint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.Experiments
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.activity.ShadowSpan
import com.rentadex.android.prod.activity.SplashActivity
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.activity.login.LoginActivity
import com.rentadex.android.prod.deeplink.DeepLinkActivity
import com.rentadex.android.prod.cancellation.fragment.BookingCancellationFragment
import com.rentadex.android.prod.cancellation.result.fragment.BookingCancellationResultDialogFragment
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.lib_floodgate.util.DynamicBoolean
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.rentadex.android.prod.activity.bookings.details.BookingDetailsFragment as BookingDetailsFragmentV2
import stubs.server.StandInServer

/**
 * The bookings tab of the home screen: the signed-in customer's stays from the stand-in server,
 * a stay's details in both versions (the experiment variable ENABLED_NEW_HOTEL_DETAILS picks one),
 * the booking deep link, a stay cancelled from the new details, a guest's sign-in prompt, and a later page that
 * leaves the first page kept in the session for offline use.
 */
@RunWith(RobolectricTestRunner::class)
class BookingsTabTest {

    @After
    fun experimentOff() = Experiments.reset()

    private fun texts(home: HomeActivity) = StartCommand.texts(home.window.decorView)

    /** Home opened as the start opens it, on the bookings tab, once the stay shows in the list; the stay's row. */
    private fun bookingsTab(booking: Booking): Pair<HomeActivity, View> {
        val home = homeOnBookingsTab()
        return home to rowOf(home, booking)
    }

    private fun homeOnBookingsTab(): HomeActivity {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val home = Robolectric.buildActivity(HomeActivity::class.java, ActivityUtils.homeActivityIntent(app)).setup().get()
        StartCommand.idle(Duration.ofSeconds(1))
        home.findViewById<View>(HomeTabs.BOOKINGS.tabId).performClick()
        return home
    }

    /** The stay's row in the shown bookings list, once it shows. */
    private fun rowOf(home: HomeActivity, booking: Booking): View {
        var row: View? = null
        StandIn.waitFor {
            val list = (shownFragment(home) as? BookingsFragment)?.view?.findViewById<RecyclerView>(R.id.bookings_list)
            row = list?.let { (0 until it.childCount).map { i -> it.getChildAt(i) } }
                ?.firstOrNull { it.isShown && (it.tag as? Booking)?.id == booking.id }
            row != null
        }
        return row!!
    }

    private fun shownFragment(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.main_content)

    @Test
    fun theTabListsTheStayAndOpensTheClassicDetails() {
        StandInServer.paid = true
        val booking = Stays.signedInWithStay()
        // The start refreshes the signed-in customer, whose bookings hold the stay
        StartCommand.runUntilStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), false)
        StandIn.waitFor { StandIn.app().session.signedInAccount.getBooking(booking.id) != null }
        val (home, row) = bookingsTab(booking)
        assertTrue(texts(home).contains(booking.hotel.name))
        Screen.assertNothingOverlaps(home)

        row.performClick()
        StandIn.waitFor { shownFragment(home) is BookingDetailsFragment }
        assertEquals(booking.id, (shownFragment(home) as BookingDetailsFragment).mBooking!!.id)
        assertTrue(texts(home).contains(booking.hotel.name))
        // the hotel's profile sections follow once the server's profile is in
        StandIn.waitFor { home.findViewById<ViewGroup>(R.id.booking_hotel_profile_modules).childCount > 0 }
        Screen.assertNothingOverlaps(home)
        // The stay's actions are labeled
        assertTrue(texts(home).containsAll(listOf(R.string.button_view_receipt, R.string.button_cancel_reservations).map(home::getString)))
        // Back from the cancellation screen restores the details (the gallery space shares its inner gallery's id)
        home.findViewById<View>(R.id.cancellation_btn).performClick()
        StandIn.waitFor { shownFragment(home) !is BookingDetailsFragment }
        home.onBackPressed()
        StandIn.waitFor { shownFragment(home) is BookingDetailsFragment }
    }

    @Test
    fun aGuestIsAskedToSignIn() {
        val home = homeOnBookingsTab()
        StandIn.waitFor { home.findViewById<View>(R.id.footerMessage)?.isShown == true }
        home.findViewById<View>(R.id.footerMessage).performClick()
        val started = generateSequence { shadowOf(home).nextStartedActivity }.last()
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun aBookingLinkOpensThatStaysDetails() {
        StandInServer.paid = true
        val booking = Stays.signedInWithStay()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("roomfinder://booking/" + booking.id))).setup().get()
        StartCommand.idle(Duration.ofMillis(200))
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(link).nextStartedActivity).setup().get()

        StandIn.waitFor { shownFragment(home) is BookingDetailsFragment }
        assertEquals(HomeTabs.BOOKINGS, home.selectedTab)
        assertEquals(booking.id, (shownFragment(home) as BookingDetailsFragment).mBooking!!.id)
    }

    @Test
    fun withTheNewDetailsAStayIsCancelledAndShowsSo() {
        Experiments.set(DynamicBoolean.ENABLED_NEW_HOTEL_DETAILS, true)
        StandInServer.paid = true
        val booking = Stays.signedInWithStay(LocalDate.now().plusDays(10))
        val (home, row) = bookingsTab(booking)

        row.performClick()
        StandIn.waitFor { shownFragment(home) is BookingDetailsFragmentV2 }
        Screen.assertNothingOverlaps(home)
        clickText(shownFragment(home)!!.requireView(), home.getString(R.string.button_cancel_reservations))

        StandIn.waitFor { shownFragment(home) is BookingCancellationFragment }
        StandIn.waitFor { home.findViewById<View>(R.id.booking_cancellation_cancel_button)?.isEnabled == true }
        Screen.assertNothingOverlaps(home)
        home.findViewById<View>(R.id.booking_cancellation_cancel_button).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        StandIn.waitFor { shownFragment(home) is BookingCancellationResultDialogFragment }
        assertTrue(Stays.fetch(StandIn.app(), booking.id).isCancelled)
        Screen.assertNothingOverlaps(home)
        home.findViewById<View>(R.id.booking_cancellation_result_dialog_fragment_cta_button).performClick()
        StandIn.waitFor { shownFragment(home) is BookingsFragment }
        val cancelledRow = rowOf(home, booking)
        assertEquals(View.VISIBLE, cancelledRow.findViewById<View>(R.id.booking_cancelled_text).visibility)
    }

    @Test
    fun withTheNewDetailsTodaysStayIsSharedAsAnItinerary() {
        Experiments.set(DynamicBoolean.ENABLED_NEW_HOTEL_DETAILS, true)
        val booking = Stays.signedInWithStay(LocalDate.now(), "1") // tonight's rooms in market 2 are taken by other tests
        val (home, row) = bookingsTab(booking)

        row.performClick()
        StandIn.waitFor { shownFragment(home) is BookingDetailsFragmentV2 }
        // the check-in day's stay (status CHECKIN_TODAY) offers its itinerary to share
        clickText(shownFragment(home)!!.requireView(), home.getString(R.string.button_share_your_itinerary))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).nextStartedActivity.action)
    }

    @Test
    fun aLaterPageLeavesTheFirstPageKeptForOfflineUse() {
        StandInServer.paid = true
        val booking = Stays.signedInWithStay(LocalDate.now().plusDays(7))
        val (home, row) = bookingsTab(booking)
        val session = StandIn.app().session
        assertEquals(listOf(booking.id), session.mBookings!!.get().map { it.id })
        // the card's dates follow the stay's status, drawn with a shadow
        val date = row.findViewById<TextView>(R.id.booking_date).text as Spanned
        assertTrue(date.startsWith(" In "))
        val paint = TextPaint().also { date.getSpans(0, date.length, ShadowSpan::class.java).single().updateDrawState(it) }
        assertTrue(shadowOf(paint).shadowRadius > 0)

        // the next page, as the list's scroll asks for it; this customer has nothing on it
        val bookings = shownFragment(home) as BookingsFragment
        bookings.mLoading = true
        bookings.mBookingsPresenter!!.getBookings(2)
        StandIn.waitFor { !bookings.mLoading }
        assertEquals(listOf(booking.id), session.mBookings!!.get().map { it.id })
    }

    /** Scrolls the details list as a user would until the text shows, and taps it. */
    private fun clickText(root: View, text: String) {
        val list = root.findViewById<RecyclerView>(R.id.details)
        val found = ArrayList<View>()
        StandIn.waitFor {
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
            if (found.isEmpty()) list.scrollBy(0, 400)
            found.isNotEmpty()
        }
        var view: View? = found.first()
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
    }
}
