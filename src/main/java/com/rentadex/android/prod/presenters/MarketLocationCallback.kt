/*
 * Handles the reply to a market lookup by making the response's primary market the session's
 * current-location market. It then posts the whole response on the event bus as a
 * MarketUpdateEvent. Errors go to the presenter's current view.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.events.BusDriver
import com.rentadex.android.prod.events.MarketUpdateEvent
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.views.IMarketView

class MarketLocationCallback(
    private val session: Session,
    private val presenter: MarketPresenter) : OperationCallback<Any>() {
    override fun onCallCompleted(response: Any) {
        // A response without a primary market is dropped, so the session is left unchanged and no
        // event is posted.
        val market = (response as RoomResponse).primaryMarket ?: return
        session.currentLocationMarket = market
        val event = MarketUpdateEvent(response)
        BusDriver.BUS.post(event)
    }

    override fun onErrorOccurred(error: RentaDexException) {
        (presenter.view as IMarketView?)?.onError(error)
    }
}
