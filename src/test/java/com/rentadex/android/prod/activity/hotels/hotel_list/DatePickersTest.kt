/*
 * Each test starts HomeActivity with a session set to market "2", check-in four days out and one
 * night, and waits until the list holds rooms. It then taps "when" and checks which date picker
 * class the started intent names. The picker is built by hand from that intent and its days are
 * tapped. returnToList hands the picker's result back through the shadow and waits for a
 * three-night answer. The app field is assigned in home() and read in returnToList's wait, so
 * home() must run first in each test.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.activity.account.Screen
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.Experiments
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.hotels.date_picker.DatePickerActivity as HeatMapDatePickerActivity
import com.rentadex.android.prod.activity.hotels.date_picker.adapter.DatePickerItem
import com.rentadex.android.prod.activity.hotels.date_picker.view.DatePickerWeekView
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.util.ActivityUtils
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.rentadex.android.prod.activity.hotels.DatePickerActivity as ClassicDatePickerActivity
import com.rentadex.lib_floodgate.util.DynamicBoolean

/**
 * The dates of the hotel list: the "when" control opens the date picker that the flag
 * SHOW_DATE_PICKER_HEAT_MAP_LIST (an Apptimize variable) picks; the dates picked there are the
 * ones the list then loads from the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class DatePickersTest {

    @After
    fun noExperimentData() {
        // Clears any flag set by Experiments.set, so the heat-map test's flag does not carry into
        // the classic-picker test.
        Experiments.reset()
    }

    /**
     * Only home() assigns this; returnToList reads it, so calling returnToList without home()
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var app: RentaDexApplication

    private fun home(): ActivityController<HomeActivity> {
        app = StandIn.app()
        StartCommand.networkUp(app)
        app.session.selectedMarket = Market("2", null, null, "Market", "America/New_York", null, 0.0, 0.0, "Market", null, null)
        app.session.setCheckInDate(LocalDate.now().plusDays(4).toDate(), true)
        app.session.selectedNumberOfNights = 1
        val home = Robolectric.buildActivity(HomeActivity::class.java, ActivityUtils.homeActivityIntent(app)).setup()
        // home() returns only once the adapter holds at least one Room, so openPicker always taps
        // "when" on a loaded list.
        waitForRooms(home.get()) { it.isNotEmpty() }
        return home
    }

    /**
     * first() throws NoSuchElementException if HomeActivity has not added a HotelListFragment yet.
     */
    private fun list(home: HomeActivity) =
        home.supportFragmentManager.fragments.filterIsInstance<HotelListFragment>().first()

    private fun waitForRooms(home: HomeActivity, done: (List<Room>) -> Boolean): List<Room> {
        // The lambda reads the adapter again on every call, because it may still be null or
        // refilled while loading. Non-Room items are dropped, and a missing adapter gives an empty
        // list.
        val rooms = { list(home).hotelListAdapter?.rooms?.filterIsInstance<Room>().orEmpty() }
        StandIn.waitFor { done(rooms()) }
        return rooms()
    }

    /** Taps "when" on the list; the picker the program started, and its intent. */
    private fun openPicker(home: HomeActivity): android.content.Intent {
        home.findViewById<View>(R.id.button_when).performClick()
        // Lets the click's work run before the shadow is asked what was started.
        StartCommand.idle(Duration.ofMillis(200))
        // This consumes the recorded start. If nothing was started it is null, and reading
        // requestCode fails the test.
        val started = shadowOf(home).nextStartedActivityForResult
        // receiveResult later looks the request code up by this same intent, so the start must
        // have been made for a result.
        assertEquals(27, started.requestCode)
        return started.intent
    }

    /** Hands the picker's result back to the list, and returns to it as the system does. */
    private fun returnToList(home: ActivityController<HomeActivity>, request: android.content.Intent, picker: Activity): List<Room> {
        val pickerShadow = shadowOf(picker)
        assertEquals(Activity.RESULT_OK, pickerShadow.resultCode)
        // The result is delivered between pause and resume, in the order the system uses, so the
        // list sees it before it resumes.
        home.pause()
        shadowOf(home.get()).receiveResult(request, pickerShadow.resultCode, pickerShadow.resultIntent)
        home.resume()
        // Both tests pick check-in plus three days, so the one-night answer loaded by home() can
        // never satisfy this wait.
        return waitForRooms(home.get()) { app.session.memoryCache.lastRoomResponse?.nights == 3 && it.isNotEmpty() }
    }

    private fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun classicPickerByDefaultAndThePickedDatesAreTheListsDates() {
        val home = home()
        val request = openPicker(home.get())
        assertEquals(ClassicDatePickerActivity::class.java.name, request.component!!.className)
        // Opened on the first day it offers (today), the picker starts at that week, under its month's title
        val firstDay = request.getSerializableExtra("first_day") as LocalDate
        app.session.setCheckInDate(firstDay.toDate(), true)

        val picker = Robolectric.buildActivity(ClassicDatePickerActivity::class.java, request).setup().get()
        Screen.assertNothingOverlaps(picker)
        // Check-in today+6 and check-out today+9 make the three nights that returnToList waits
        // for.
        val checkIn = LocalDate.now().plusDays(6)
        val dates = picker.findViewById<RecyclerView>(R.id.dates)
        // The first tap clears the stay the session had, the next two pick check-in and check-out
        for (day in listOf(checkIn, checkIn, checkIn.plusDays(3))) {
            // Cells are matched by the LocalDate stored under R.id.calTag. first() throws if that
            // day has no cell among the RecyclerView's bound children.
            val cell = descendants(dates).filterIsInstance<TextView>().first { it.getTag(R.id.calTag) == day }
            cell.performClick()
            // Idling after each tap lets the picker handle it before the next tap.
            StartCommand.idle(Duration.ofMillis(100))
        }
        picker.findViewById<View>(R.id.button_done).performClick()

        val rooms = returnToList(home, request, picker)
        assertFalse(rooms.isEmpty())
        assertEquals(3, app.session.memoryCache.lastRoomResponse!!.nights)
        assertEquals(checkIn, LocalDate(app.session.checkInDate))
        // The list's dates read through the check-out day
        val label = home.get().findViewById<TextView>(R.id.`when`).text.toString()
        // The pattern needs a non-digit before the check-out day at the end of the label. For a
        // check-out on the 9th, "Jun 9" matches but "Jun 19" does not, because "1" precedes the
        // "9".
        assertTrue(label, Regex("\\D${checkIn.plusDays(3).dayOfMonth}$").containsMatchIn(label))
    }

    @Test
    fun heatMapPickerWhenTheFlagIsOnLoadsTheServersDealsAndItsDatesAreTheListsDates() {
        // The flag is set before home(), so it is already in effect when "when" is tapped.
        Experiments.set(DynamicBoolean.SHOW_DATE_PICKER_HEAT_MAP_LIST, true)
        val home = home()
        val request = openPicker(home.get())
        assertEquals(HeatMapDatePickerActivity::class.java.name, request.component!!.className)

        val picker = Robolectric.buildActivity(HeatMapDatePickerActivity::class.java, request).setup().get()
        // Waiting for loading to end means the adapter's currentList already holds the week rows.
        StandIn.waitFor { !picker.presenter.internalState.isLoading }
        assertEquals(View.VISIBLE, picker.viewBinding.recycler.visibility)
        Screen.assertNothingOverlaps(picker)

        val checkIn = LocalDate.now().plusDays(6)
        // As on the classic picker: clear the session's stay, then pick check-in and check-out (a day past
        // the most nights, 14, is refused with a message that says so)
        for (day in listOf(checkIn, checkIn, checkIn.plusDays(15), checkIn.plusDays(3))) {
            val items = picker.datePickerAdapter.currentList
            // indexOfFirst gives -1 when no week holds the day, and items[-1] then throws.
            val position = items.indexOfFirst { it is DatePickerItem.WeekData && it.days.any { d -> d.localDate == day } }
            val week = items[position] as DatePickerItem.WeekData
            // findViewHolderForAdapterPosition is null for rows that are not laid out, so the row
            // is scrolled in and idled first.
            picker.viewBinding.recycler.scrollToPosition(position)
            StartCommand.idle(Duration.ofMillis(100))
            val row = picker.viewBinding.recycler.findViewHolderForAdapterPosition(position)!!.itemView
            val weekView = descendants(row).filterIsInstance<DatePickerWeekView>().first()
            // The cell is picked by the day's position in week.days, so dates and days are taken
            // to share one order.
            weekView.dates[week.days.indexOfFirst { it.localDate == day }].performClick()
            StartCommand.idle(Duration.ofMillis(100))
            // checkIn+15 would make 15 nights, one more than 14. After this refused tap, checkIn+3
            // is picked as the check-out.
            if (day == checkIn.plusDays(15)) assertEquals("Pick a check-out date at most 14 nights after check-in", ShadowToast.getTextOfLatestToast())
        }
        picker.viewBinding.continueButton.performClick()

        val rooms = returnToList(home, request, picker)
        assertFalse(rooms.isEmpty())
        assertEquals(3, app.session.memoryCache.lastRoomResponse!!.nights)
        assertEquals(checkIn, LocalDate(app.session.checkInDate))
    }
}
