package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.model.RoomResponse

// Publishes the hotel ids of a response that still has rooms, so their stats get fetched.
class RoomResponseHotelIdsPublisher(private val model: InventoryModel) : (RoomResponse) -> Unit {

    override fun invoke(roomResponse: RoomResponse) {
        // A response with no rooms left leaves the ids and market unchanged, so the earlier poll
        // keeps running.
        if (roomResponse.hasAnyRoomRemaining()) {
            val marketCityId = roomResponse.marketCityId
            val hotelIdsInOrder = roomResponse.hotelIdsInOrder
            // The market is set before the ids are pushed, so stats logged for these ids carry it.
            model.marketCityId = marketCityId
            model.hotelIds.onNext(hotelIdsInOrder.filterNotNull())
        }
    }
}
