/*
 * Saves each room response to the session and, only when it has a primary market, updates the
 * session's current location market.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.model.RoomResponse

class PrimaryMarketSessionUpdater(private val client: RentaDexClient) : Function1<RoomResponse, Unit> {

    override fun invoke(roomResponse: RoomResponse) {
        this.client.session.setLastRoomResponse(roomResponse)
        val market = roomResponse.primaryMarket
        if (market != null) {
            this.client.session.currentLocationMarket = market
        }
    }
}
