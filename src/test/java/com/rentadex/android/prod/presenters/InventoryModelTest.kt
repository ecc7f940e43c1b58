package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.hotels.InventoryParameters
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.util.RentaDexSchedulers
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The hotel list's inventory (HotelListController sends InventoryParameters through
 * InventoryModel.getRooms) against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class InventoryModelTest {

    private fun parameters(marketId: String, checkIn: LocalDate, nights: Int, amenities: List<String> = emptyList()) =
        InventoryParameters(null, Market(marketId, null, null, "Market", "America/New_York", null, 0.0, 0.0, "Market", null, null),
            null, "-1", "none", null, false, nights, checkIn, null, null, false, false, null,
            ArrayList(amenities), 1, null, null, 0)

    @Test
    fun listGetsTheMarketsHotelsForTheDates() {
        val app = StandIn.app()
        val model = InventoryModel(app, app.api, RentaDexSchedulers(), 30, app.session)
        val checkIn = LocalDate.now().plusDays(3)
        val seenIds = model.hotelIds.test()

        val response = model.getRooms(parameters("2", checkIn, 2)).blockingGet()

        assertEquals("2", response.marketCityId)
        assertEquals(2, response.nights)
        assertEquals(checkIn, response.startDate!!.toLocalDate())
        assertFalse(response.rooms.isEmpty())
        // The hotel ids of the answer re-seed the hotel stats poll.
        assertEquals(response.hotelIdsInOrder.filterNotNull(), seenIds.values().last())
    }

    @Test
    fun chosenAmenityLeavesOnlyHotelsThatHaveIt() {
        val app = StandIn.app()
        val model = InventoryModel(app, app.api, RentaDexSchedulers(), 0, app.session)
        val checkIn = LocalDate.now().plusDays(5)
        val all = model.getRooms(parameters("2", checkIn, 1)).blockingGet()
        // The amenity fewest hotels have, so the filter has something to leave out.
        val amenity = all.rooms.flatMap { room -> room.availableAmenities.map { it.value } }
            .groupingBy { it }.eachCount().minByOrNull { it.value }!!.key

        val filtered = model.getRooms(parameters("2", checkIn, 1, listOf(amenity))).blockingGet()

        assertFalse(filtered.rooms.isEmpty())
        assertTrue(filtered.rooms.size <= all.rooms.size)
        assertTrue(filtered.rooms.all { room -> room.availableAmenities.any { it.value == amenity } })
    }
}
