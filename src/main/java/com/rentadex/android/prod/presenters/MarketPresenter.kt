package com.rentadex.android.prod.presenters

import com.google.android.gms.measurement.internal.zzkx
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.RoomsOperationCallback
import com.rentadex.android.prod.application.LocationManager
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.views.IMarketView

class MarketPresenter(view: IMarketView,
                           val client: RentaDexClient,
                           val locationManager: LocationManager) : zzkx(view) {

    fun getMarketNoLocation() {
        // This view is only handed to the callback. Each step below reads view again, so a
        // detached view is skipped.
        val view: IMarketView? = view as IMarketView?
        client.getInventory(1, mutableMapOf("no_location" to "true"), object : RoomsOperationCallback(view) {
            override fun onCompleted(result: Any?) {
                val response = result as RoomResponse
                val market = response.primaryMarket
                // With no primary market the response is discarded, and the view gets no callback
                // at all.
                if (market != null) {
                    (this@MarketPresenter.view as IMarketView?)?.session?.selectedMarket = market
                    (this@MarketPresenter.view as IMarketView?)?.session?.setLastRoomResponse(response)
                    (this@MarketPresenter.view as IMarketView?)?.onRoomResponseReceived(response)
                }
            }

            // A failed request is reported as an unverified check-in date, not through onError.
            override fun onError(error: RentaDexException) {
                (this@MarketPresenter.view as IMarketView?)?.onCheckInDateVerified(false)
            }
        })
    }

}
