package com.rentadex.android.prod.activity.hotels.hotel_list

import android.content.Intent
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.controls.search_controls.model.SearchControlOptionRoomCount
import com.rentadex.android.prod.model.SearchControlOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The search options screen (filters): the room count and amenities picked there are what the
 * session, and so the next inventory request, uses.
 */
@RunWith(RobolectricTestRunner::class)
class SearchControlOptionsActivityTest {

    @Test
    fun doneSavesRoomCountAndAmenitiesToTheSession() {
        val app = StandIn.app()
        val pool = SearchControlOptions.Amenity("pool", "Pool", "pool", null, false)
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchControlOptionsActivity::class.java).apply {
            searchControlsMargin = 0
            location = "Market"
            date = "Dates"
            chosenRoomCount = 1
            maxRoomCount = 3
            priceBucketExplanation = ""
            priceBuckets = emptyList()
            amenities = listOf(pool)
        }
        val activity = Robolectric.buildActivity(SearchControlOptionsActivity::class.java, intent).setup().get()

        val adapter = activity.searchControlOptionsView.searchControlOptionsAdapter
        adapter.chosenRoomCount = SearchControlOptionRoomCount(2)
        adapter.chosenAmenities.add(pool)
        activity.searchControlOptionsView.viewBinding.searchControlOptionsOpenDoneButton.performClick()

        assertEquals(2, app.session.chosenRoomCount)
        assertEquals(listOf("pool"), app.session.chosenAmenities!!.map { it.value })
    }
}
