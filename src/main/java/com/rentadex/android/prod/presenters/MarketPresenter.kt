/*
 * Loads market inventory for the market screen through the client. getMarketNoLocation asks for
 * one night with no_location set. When the reply names a primary market, it stores that market and
 * the response in the view's session before handing the response to the view. verifyCheckInDate
 * builds request parameters from the place and the session, and hands the reply to
 * MarketCheckInDateCallback. Both paths look up the presenter's view again when the reply arrives.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.RoomsOperationCallback
import com.rentadex.android.prod.application.LocationManager
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.util.DateUtils
import java.util.Locale
import com.rentadex.android.prod.views.IMarketView

class MarketPresenter(view: IMarketView,
                           val client: RentaDexClient,
                           val locationManager: LocationManager) : Presenter<IMarketView>(view) {

    fun getMarketNoLocation() {
        val view: IMarketView? = view as IMarketView?
        client.getInventory(1, mutableMapOf("no_location" to "true"), object : RoomsOperationCallback(view) {
            override fun onCompleted(result: Any?) {
                val response = result as RoomResponse
                val market = response.primaryMarket
                // A response without a primary market changes nothing, and the view gets no
                // callback.
                if (market != null) {
                    (this@MarketPresenter.view as IMarketView?)?.session?.selectedMarket = market
                    (this@MarketPresenter.view as IMarketView?)?.session?.setLastRoomResponse(response)
                    (this@MarketPresenter.view as IMarketView?)?.onRoomResponseReceived(response)
                }
            }

            // A failed request is reported to the view through onError.
            override fun onError(error: RentaDexException) {
                (this@MarketPresenter.view as IMarketView?)?.onError(error)
            }
        })
    }

    /**
     * Asks the inventory for the place on the session's check-in date; MarketCheckInDateCallback
     * tells the view whether the server still takes that date.
     */
    fun verifyCheckInDate(place: Place) {
        // Without a view there is no session to read, so nothing is requested.
        val view = view as IMarketView? ?: return
        val session = view.session
        val parameters = mutableMapOf<String, String>()
        // Place source, place id and check-in date are each sent only when non-null, so a missing
        // check-in date leaves start_date out of the request.
        place.source?.let { parameters["place_source"] = it }
        place.id?.let { parameters["place_id"] = it }
        // The date is formatted through DateUtils as an ISO 8601 date string with Locale.US and
        // RentaDexClient.UTC.
        session.checkInDate?.let {
            parameters["start_date"] = DateUtils.getIso8601DateString(it, Locale.US, RentaDexClient.UTC)
        }
        parameters["result_size"] = Session.getResultsCount().toString()
        // The night count comes from the session's selected number of nights, whereas
        // getMarketNoLocation always asks for 1.
        client.getInventory(session.selectedNumberOfNights, parameters, MarketCheckInDateCallback(session, this, view))
    }

}
