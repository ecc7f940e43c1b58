/*
 * Exercises the favorites tab of HomeActivity, reached through its deep link, with a customer
 * signed up and the network marked up. Tests act on views and then poll with StandIn.waitFor until
 * the server's favorite ids or the rendered rows change. rows forces a measure and layout pass so
 * the RecyclerView has children to read, and descendants flattens a view tree. Experiments is
 * reset after each test so a flag set by one test does not reach the next.
 */
package com.rentadex.android.prod.favorites

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.prod.Experiments
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.activity.hotels.HotelSearchActivity
import com.rentadex.android.prod.activity.hotels.date_picker.DatePickerActivity
import com.rentadex.android.prod.activity.hotels.date_picker.adapter.DatePickerItem
import com.rentadex.android.prod.activity.hotels.date_picker.view.DatePickerWeekView
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsActivity
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.RuntimeInformation
import com.rentadex.android.prod.favorites.fragment.FavoritesFragment
import com.rentadex.android.prod.favorites.fragment.adapter.FavoritesAdapter
import com.rentadex.android.prod.favorites.fragment.model.FavoritesHeaderItem
import com.rentadex.android.prod.hotel_room.model.HotelRoomItem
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
import stubs.server.StandInHosts

/** The favorites tab: a signed-in customer adds a hotel through the hotel search, sees it priced for the dates, removes it. */
@RunWith(RobolectricTestRunner::class)
class FavoritesFragmentTest {

    /**
     * The heat-map test turns on an experiment flag, and this reset keeps it from changing how
     * later tests pick dates.
     */
    @After
    fun noExperimentData() {
        Experiments.reset()
    }

    /**
     * A RecyclerView only binds children during layout, so this measures and lays it out at an
     * exact 1080 by 4000 pixels first. The result holds only the rows bound in that area, header
     * rows included, and not every adapter item.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun aCustomerAddsAFavoriteSeesItPricedAndRemovesIt() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val home = Robolectric.buildActivity(HomeActivity::class.java,
                HomeActivity.createFavoritesDeepLinkIntent(app).putExtra("is_deep_link_flag", true)).setup().get()
        // Runs pending main-looper work so the fragment transaction has committed before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The favorites deep link makes the favorites fragment the one in main_content; the cast
        // fails if another tab was chosen.
        val fragment = home.supportFragmentManager.findFragmentById(R.id.main_content) as FavoritesFragment
        Screen.assertNothingOverlaps(home)

        // "Add a favorite" opens the hotel search; the customer picks a hotel by name
        fragment.requireView().findViewById<View>(R.id.button_where).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The recorded intent is kept so the same intent can be handed back with the search's
        // result below.
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(HotelSearchActivity::class.java.name, started.intent.component!!.className)
        val search = Robolectric.buildActivity(HotelSearchActivity::class.java, started.intent).setup().get()
        search.mSearchView.setText("Hudson")
        // Polls until the typed query has produced results.
        StandIn.waitFor { search.mAdapter.itemCount > 0 }
        // Tapping the first result is what makes the search finish with a result.
        rows(search.mResultsView)[0].performClick()
        assertTrue(search.isFinishing)
        // Robolectric does not pass results between activities built separately, so the search's
        // result code and data are delivered to home by hand.
        shadowOf(home).receiveResult(started.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)

        // The server keeps it, and the tab shows it priced for the dates
        StandIn.waitFor { app.api.v2Api.getFavoriteHotels().blockingGet().favoriteHotelIds.contains("102") }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.favorites_fragment_list)
        // Rows include the header, whose price view is null; a non-empty price shows the hotel has
        // been priced for the session's dates.
        StandIn.waitFor { rows(list).any { it.findViewById<TextView>(R.id.hotel_room_item_price)?.text?.isNotEmpty() == true } }
        // Picks the first row that has a hotel name view, skipping the header.
        val row = rows(list).first { it.findViewById<TextView>(R.id.hotel_room_item_name) != null }
        assertEquals("Hudson Loft", row.findViewById<TextView>(R.id.hotel_room_item_name).text.toString())

        // Tapping it opens the hotel's details
        row.performClick()
        // The details screen is started for a result; only its intent is needed to build it here.
        val opened = shadowOf(home).nextStartedActivityForResult.intent
        val details = Robolectric.buildActivity(HotelDetailsActivity::class.java, opened).setup().get()
        assertEquals("Hudson Loft", details.mHotelName)
        // The details screen did not close itself on open.
        assertTrue(!details.isFinishing)

        // The heart asks first, then removes it on the server and from the list
        row.findViewById<View>(R.id.hotel_room_item_favorite_badge).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The !! fails the test if tapping the heart removed the favorite without showing the
        // confirm dialog first.
        val dialog = fragment.childFragmentManager.findFragmentByTag("REMOVE_FAVORITE_DIALOG_TAG")!!
        dialog.requireView().findViewById<View>(R.id.material_dialog_positive_button).performClick()
        // Waits on both the server and the list, since either one can lag the other.
        StandIn.waitFor { app.api.v2Api.getFavoriteHotels().blockingGet().favoriteHotelIds.isEmpty() }
        StandIn.waitFor { rows(list).none { it.findViewById<TextView>(R.id.hotel_room_item_name) != null } }
    }

    @Test
    fun theHeartOnHotelDetailsAddsToTheSameFavorites() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        // Fetches a real room for hotel 101 from the server. It is stored in the session before
        // the details screen is built, and its hotel name is what the tab must show later.
        val room = app.api.v6Api.inventoryValidation(1, mapOf("hotel_id" to "101", "no_location" to "true")).blockingGet().rooms[0]
        app.session.selectedRoom = room
        val details = Robolectric.buildActivity(HotelDetailsActivity::class.java, Intent(app, HotelDetailsActivity::class.java)
                .putStringArrayListExtra("EXTRA_HOTEL_IDS", arrayListOf("101"))).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        details.findViewById<View>(R.id.menu_favorite).performClick()
        // Waits on the app's favorites repository first, then checks the server once, so the heart
        // must update both.
        StandIn.waitFor { app.favoritesRepo.favorites.value!!.favoriteHotelIds.contains("101") }
        assertTrue(app.api.v2Api.getFavoriteHotels().blockingGet().favoriteHotelIds.contains("101"))

        val home = Robolectric.buildActivity(HomeActivity::class.java,
                HomeActivity.createFavoritesDeepLinkIntent(app).putExtra("is_deep_link_flag", true)).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.favorites_fragment_list)
        StandIn.waitFor { rows(list).any { it.findViewById<TextView>(R.id.hotel_room_item_name)?.text == room.hotel.name } }
    }

    /** A new customer, online, with these hotels among the favorites on the server. */
    private fun customerWithFavorites(vararg hotelIds: String): RentaDexApplication {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        // Each add is waited on with blockingGet, so all favorites exist on the server before the
        // tab loads.
        hotelIds.forEach { app.api.v2Api.addFavoriteHotel(it).blockingGet() }
        return app
    }

    /** The favorites tab, opened through its deep link. */
    private fun favoritesTab(app: RentaDexApplication): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java,
                HomeActivity.createFavoritesDeepLinkIntent(app).putExtra("is_deep_link_flag", true)).setup().get()

    @Test
    fun theCardShowsTheHotelsAmenities() {
        val home = favoritesTab(customerWithFavorites("102"))
        val list = home.findViewById<RecyclerView>(R.id.favorites_fragment_list)
        StandIn.waitFor { rows(list).any { it.findViewById<TextView>(R.id.hotel_room_item_name) != null } }
        val row = rows(list).first { it.findViewById<TextView>(R.id.hotel_room_item_name) != null }
        // Hudson Loft has wifi and is pet friendly (stubs/server/data.json)
        assertEquals(listOf("Wifi", "Pet friendly"), StartCommand.texts(row.findViewById(R.id.hotel_room_item_amenities_container)))
    }

    @Test
    fun removingOneOfTwoFavoritesCountsTheOneLeft() {
        val home = favoritesTab(customerWithFavorites("102", "103"))
        val fragment = home.supportFragmentManager.findFragmentById(R.id.main_content) as FavoritesFragment
        val list = home.findViewById<RecyclerView>(R.id.favorites_fragment_list)
        val adapter = list.adapter as FavoritesAdapter
        // Recomputed on each call, so it reads the header subtitle from the adapter's current
        // items, e.g. "2 available…" before a removal and "1 available…" after.
        fun header() = adapter.items.filterIsInstance<FavoritesHeaderItem>().first().subtitle.toString()
        StandIn.waitFor { rows(list).count { it.findViewById<TextView>(R.id.hotel_room_item_name) != null } == 2 }
        // The header text is the failure message, so a mismatch shows what the subtitle actually
        // said.
        assertTrue(header(), header().startsWith("2 available"))

        // Either favorite's heart works here; only the remaining count is checked.
        rows(list).first { it.findViewById<View>(R.id.hotel_room_item_favorite_badge) != null }
                .findViewById<View>(R.id.hotel_room_item_favorite_badge).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        fragment.childFragmentManager.findFragmentByTag("REMOVE_FAVORITE_DIALOG_TAG")!!
                .requireView().findViewById<View>(R.id.material_dialog_positive_button).performClick()
        // Waits for exactly one named row, then checks that the header count followed.
        StandIn.waitFor { rows(list).count { it.findViewById<TextView>(R.id.hotel_room_item_name) != null } == 1 }
        assertTrue(header(), header().startsWith("1 available"))
    }

    @Test
    fun favoritesThatCannotBeLoadedShowTheNoConnectionView() {
        val app = customerWithFavorites("102")
        // Nothing listens on port 1, so the favorites request fails
        RuntimeInformation.setServerName(StandInHosts.SERVER_NAME + ":1", false)
        // The api client is set up again after the server name change so its requests go to the
        // new address.
        app.api.setupApiRetrofit()
        val home = favoritesTab(app)
        val progress = home.findViewById<View>(R.id.favorites_fragment_progress_bar)
        val offline = home.findViewById<View>(R.id.favorites_fragment_no_internet)
        StandIn.waitFor { progress.visibility == View.GONE }
        assertEquals(View.VISIBLE, offline.visibility)

        // With the server back, the next load (as on return from a hotel's details) hides it again
        StandIn.app()
        // A canceled result with no data is enough for the home screen to load the favorites
        // again.
        home.onActivityResult(28, Activity.RESULT_CANCELED, null)
        val list = home.findViewById<RecyclerView>(R.id.favorites_fragment_list)
        // Waits for the list to show and the progress bar to hide, so the no-connection check runs
        // after the load has ended.
        StandIn.waitFor { list.visibility == View.VISIBLE && progress.visibility == View.GONE }
        assertEquals(View.GONE, offline.visibility)
    }

    /**
     * Depth-first, parent before children: a group with two plain children yields the group, then
     * child 0, then child 1. A view that is not a ViewGroup yields only itself.
     */
    private fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun theDatesPickedInTheHeatMapPickerAreTheOnesTheFavoritesReloadFor() {
        // With this flag on, the "When" button opens the heat-map date picker checked below.
        Experiments.set(DynamicBoolean.SHOW_DATE_PICKER_HEAT_MAP_LIST, true)
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        app.api.v2Api.addFavoriteHotel("102").blockingGet()
        // Starts the session at four days out for one night. The picker then moves it to six days
        // out for three nights, so a reload still using the old dates fails the room-id wait
        // below.
        app.session.setCheckInDate(LocalDate.now().plusDays(4).toDate(), true)
        app.session.selectedNumberOfNights = 1
        val home = Robolectric.buildActivity(HomeActivity::class.java,
                HomeActivity.createFavoritesDeepLinkIntent(app).putExtra("is_deep_link_flag", true)).setup()
        val list = home.get().findViewById<RecyclerView>(R.id.favorites_fragment_list)
        StandIn.waitFor { rows(list).any { it.findViewById<TextView>(R.id.hotel_room_item_name) != null } }

        // "When" opens the heat-map picker; the customer picks three nights from checkIn
        list.rootView.findViewById<View>(R.id.button_when).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(home.get()).nextStartedActivityForResult
        // The request code is pinned, and the same started intent is handed back with the picker's
        // result.
        assertEquals(27, started.requestCode)
        assertEquals(DatePickerActivity::class.java.name, started.intent.component!!.className)
        val picker = Robolectric.buildActivity(DatePickerActivity::class.java, started.intent).setup().get()
        // Date rows are read only after the picker has finished loading.
        StandIn.waitFor { !picker.presenter.internalState.isLoading }
        val checkIn = LocalDate.now().plusDays(6)
        // The first tap clears the session's stay, the next two pick check-in and check-out
        for (day in listOf(checkIn, checkIn, checkIn.plusDays(3))) {
            val items = picker.datePickerAdapter.currentList
            // Finds the week row that contains the day; the adapter list holds other kinds of
            // items too.
            val position = items.indexOfFirst { it is DatePickerItem.WeekData && it.days.any { d -> d.localDate == day } }
            val week = items[position] as DatePickerItem.WeekData
            // Scrolling and idling bind the week's view holder; otherwise
            // findViewHolderForAdapterPosition returns null and the !! fails.
            picker.viewBinding.recycler.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            val row = picker.viewBinding.recycler.findViewHolderForAdapterPosition(position)!!.itemView
            // The day's index within the week's days selects the matching date cell of that week
            // view.
            descendants(row).filterIsInstance<DatePickerWeekView>().first().dates[week.days.indexOfFirst { it.localDate == day }].performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        picker.viewBinding.continueButton.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // On a device a result arrives while the activity is paused, so the test pauses home,
        // delivers the result and then resumes it.
        home.pause()
        shadowOf(home.get()).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        home.resume()

        // The favorites come back from the server for that check-in and three nights
        val adapter = list.adapter as FavoritesAdapter
        // Room ids end with the check-in formatted as yyyyMMdd, so this waits until a room for the
        // new check-in is listed.
        StandIn.waitFor { adapter.items.any { (it as? HotelRoomItem)?.actualRoom?.id?.endsWith(checkIn.toString("yyyyMMdd")) == true } }
        val room = adapter.items.filterIsInstance<HotelRoomItem>().first().actualRoom!!
        // Three nights at the per-night price, within 0.02 for rounding: 100.00 a night must total
        // between 299.98 and 300.02.
        assertEquals(room.htCollectedCustomerPricePerNight * 3, room.totalCustomerPrice!!, 0.02)
        // The header's dates read through the check-out day
        val header = adapter.items.filterIsInstance<FavoritesHeaderItem>().first().subtitle.toString()
        // Requires a non-digit, then the check-out day, then a word boundary. A check-out on the
        // 9th matches " 9," but not "19" or "91".
        assertTrue(header, Regex("\\D${checkIn.plusDays(3).dayOfMonth}\\b").containsMatchIn(header))
    }
}
