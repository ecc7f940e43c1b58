package com.rentadex.android.prod.activity.hotels.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.Experiments
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.activity.hotels.HotelStreetViewPanorama
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity
import com.rentadex.android.prod.activity.hotels.elaborate.AdditionalInfoDialogFragment
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListFragment
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelViewHolder
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.lib_floodgate.util.DynamicBoolean
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Both details screens, reached as the guest reaches them: a hotel tapped in the hotel list opens
 * the classic screen (flag ENABLED_NEW_HOTEL_DETAILS off) or the new one (flag on, set in the
 * device's experiment data, where the program reads it). Each shows the stand-in's hotel with its
 * profile and room for the session's dates, and booking goes on to the order summary. The heart
 * keeps the hotel among the guest's favorites on the server; a hotel's optional fees open the
 * "more info" dialog; the amenities card shows the hotel's popular amenities, and the rest on "Show N more".
 */
@RunWith(RobolectricTestRunner::class)
class HotelDetailsActivityTest {

    @After
    fun noExperimentData() = Experiments.reset()

    /** Shows the hotel list for market 2 in four days, two nights, and taps the first hotel; answers the screen it starts. */
    private fun tapFirstHotelInTheList(): Intent {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        app.session.selectedMarket = Market("2", null, null, "Market", "America/New_York", null, 0.0, 0.0, "Market", null, null)
        app.session.setCheckInDate(LocalDate.now().plusDays(4).toDate(), true)
        app.session.selectedNumberOfNights = 2
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        home.setTheme(R.style.AppTheme)
        val fragment = HotelListFragment()
        fragment.arguments = Bundle().apply {
            putBoolean("SHOULD_SKIP_ALL_INTERRUPTIONS", true)
            putInt("extra.DEEP_NAVIGATION", -1)
        }
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        StandIn.waitFor { fragment.hotelListAdapter?.rooms?.any { it is Room } == true }

        val list = home.findViewById<RecyclerView>(R.id.hotel_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val card = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
                .first { it is HotelViewHolder }
        card.itemView.performClick()
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun classicDetailsFromTheListShowTheHotelAndBookingLeadsToTheOrderSummary() {
        val intent = tapFirstHotelInTheList()
        assertEquals(HotelDetailsActivity::class.java.name, intent.component!!.className)
        val room = StandIn.app().session.selectedRoom!!
        val activity = Robolectric.buildActivity(HotelDetailsActivity::class.java, intent).setup().get()

        assertEquals(room.hotel.name, activity.findViewById<Toolbar>(R.id.toolbar).title.toString())
        // The gallery and the name rows come from the room; the sections follow once the profile is in.
        StandIn.waitFor { activity.mDetailsController.adapter.itemCount > 2 }
        Screen.assertNothingOverlaps(activity)
        val data = activity.mDetailsController.currentData!!
        assertNotNull(data.hotelProfile)
        assertEquals(room.hotelId, data.room.hotelId)
        assertEquals(2, data.numberOfNights)
        // The hotel's room types with their price for these dates are rows of the profile's cards.
        val rows = activity.mDetailsController.adapter.copyOfModels
                .filterIsInstance<HotelProfileCardIconRowEpoxyModel>().map { it.lineItem.description }
        assertTrue(rows.any { it.startsWith("$" + room.htCollectedCustomerPricePerNight + " a night") })

        activity.findViewById<Button>(R.id.book).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderSummaryActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun newDetailsFromTheListValidateTheRoomForTheDatesAndBookingLeadsToTheOrderSummary() {
        Experiments.set(DynamicBoolean.ENABLED_NEW_HOTEL_DETAILS, true)
        val intent = tapFirstHotelInTheList()
        assertEquals(HotelDetailsActivityV2::class.java.name, intent.component!!.className)
        val picked = StandIn.app().session.selectedRoom!!
        val activity = Robolectric.buildActivity(HotelDetailsActivityV2::class.java, intent).setup().get()

        // Profile and the room for the session's dates come back together from the server.
        StandIn.waitFor { activity.presenter.internalState.hotelProfile != null }
        Screen.assertNothingOverlaps(activity)
        val state = activity.presenter.internalState
        assertEquals(picked.hotelId, state.selectedRoom.hotelId)
        assertEquals(2, state.numberOfNights)
        assertEquals(picked.htCollectedCustomerPricePerNight, state.selectedRoom.htCollectedCustomerPricePerNight, 0.0)
        assertNotNull(state.selectedRoom.totalCustomerPrice)
        assertEquals(picked.hotel.name, activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // free cancellation lies ahead for these dates: the room's badge under the hotel's name
        assertNotNull(Screen.find(activity.window.decorView, "Free cancellation"))
        // The book button (the footer's ProgressButton) routes its clicks to its inner button.
        val book = activity.findViewById<View>(R.id.book).findViewById<Button>(R.id.button)
        assertTrue(book.isEnabled)

        book.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OrderSummaryActivity::class.java.name, next.component!!.className)
    }

    /** The new screen for a room of [hotelId], with the intent the hotel list builds for it, once its profile is in. */
    private fun newDetailsOf(hotelId: String): HotelDetailsActivityV2 {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val room = app.api.v6Api.inventoryValidation(1, mapOf("hotel_id" to hotelId,
                "start_date" to LocalDate.now().plusDays(4).toString(), "no_location" to "true")).blockingGet().rooms[0]
        app.session.selectedRoom = room
        val intent = HotelDetailsActivityV2.getIntent(app, listOf(hotelId), null, room, null, null, "hotel_list")
        val activity = Robolectric.buildActivity(HotelDetailsActivityV2::class.java, intent).setup().get()
        StandIn.waitFor { activity.presenter.internalState.hotelProfile != null }
        return activity
    }

    /** The details list, laid out whole at once so every card is bound. */
    private fun laidOut(activity: HotelDetailsActivityV2): RecyclerView {
        val details = activity.findViewById<RecyclerView>(R.id.details)
        details.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        details.layout(0, 0, 1080, 20000)
        return details
    }

    @Test
    fun aCancelledDatePickerForOneNightStaysOnTheNewDetails() {
        Experiments.set(DynamicBoolean.SHOW_HOTEL_DETAILS_DATE_PICKER, true)
        StandIn.app().session.selectedNumberOfNights = 1
        val activity = newDetailsOf("103")

        val details = laidOut(activity)
        (0 until details.childCount).map { details.getChildAt(it) }
                .single { it.findViewById<View>(R.id.check_in_date) != null }
                .findViewById<View>(R.id.background).performClick()
        val picker = shadowOf(activity).nextStartedActivity
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null)

        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun favoriteOnTheNewDetailsIsKeptByTheServer() {
        StandIn.signUp()
        val activity = newDetailsOf("103")

        activity.findViewById<View>(R.id.favorites).performClick()
        StandIn.waitFor { activity.presenter.internalState.isFavorite }

        assertTrue(StandIn.app().api.v2Api.favoriteHotels.blockingGet().contains("103"))
    }

    @Test
    fun optionalFeesOfTheHotelOpenTheMoreInfoDialog() {
        val activity = newDetailsOf("102")

        // Lay the whole list out at once, then tap the optional fees link of the fees card.
        val details = laidOut(activity)
        val link = (0 until details.childCount).mapNotNull { details.getChildAt(it).findViewById<TextView>(R.id.link) }
                .single { it.text.toString() == "Optional fees" }
        link.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.findFragmentByTag("OPTIONAL_FEES") as AdditionalInfoDialogFragment
        assertTrue(dialog.dialog!!.isShowing)
        // titled with the fees' display text; the fee text, with its line breaks, is the dialog's item
        assertEquals("Optional fees", dialog.viewBinding.additionalInfoHeader.text.toString())
        val fees = dialog.viewBinding.additionalInfoItemList
        fees.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        fees.layout(0, 0, 1080, fees.measuredHeight)
        assertEquals(1, fees.childCount)
        assertEquals("Okay", dialog.viewBinding.additionalInfoOkButton.text.toString())
        dialog.viewBinding.additionalInfoOkButton.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("OPTIONAL_FEES") == null)
    }

    @Test
    fun theAmenitiesCardShowsThePopularOnesAndShowMoreTheRest() {
        val activity = newDetailsOf("103")
        fun shown(text: String): TextView? = Screen.find(laidOut(activity), text)
        assertNotNull(shown("Pool"))
        assertNotNull(shown("Spa"))
        assertNull(shown("Gym"))
        assertNotNull(shown("Popular amenities"))

        shown("Show 2 more")!!.performClick()
        StandIn.waitFor { shown("Gym") != null }
        assertNotNull(shown("Wifi"))
        assertNotNull(shown("Show less"))
        assertNotNull(shown("Amenities"))
    }

    @Test
    fun streetViewOnTheNewDetailsOpensTheRegisteredPanorama() {
        val activity = newDetailsOf("101")

        val details = laidOut(activity)
        details.findViewById<View>(R.id.street_view).performClick()
        val intent = Screen.started(activity)
        // A device opens only the screens its manifest names.
        assertNotNull(activity.packageManager.resolveActivity(intent, 0))
        val panorama = Screen.open(HotelStreetViewPanorama::class.java, intent)
        assertEquals(activity.presenter.internalState.selectedRoom.hotel.name, panorama.title.toString())
    }

    @Test
    fun detailsWithoutAPickedRoomClose() {
        val app = StandIn.app()
        app.session.selectedRoom = null
        // A screen that finishes in onCreate gets no onStart/onResume on a device: create only.
        val activity = Robolectric.buildActivity(HotelDetailsActivity::class.java,
                Intent(app, HotelDetailsActivity::class.java)).create().get()
        assertTrue(activity.isFinishing)
    }
}
