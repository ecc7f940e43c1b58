/*
 * Handles the reply to the check-in-date inventory request. On success it stores the response as
 * the session's last room response and passes its isStartDateValid flag to the presenter's current
 * view, if there is one.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.RoomsOperationCallback
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.views.IMarketView

class MarketCheckInDateCallback(
        private val session: Session,
        private val presenter: MarketPresenter,
        view: IMarketView
): RoomsOperationCallback(view) {
    override fun onCompleted(result: Any?) {
        val response = result as RoomResponse
        session.setLastRoomResponse(response)
        (presenter.view as IMarketView?)?.onCheckInDateVerified(response.isStartDateValid)
    }

    /**
     * A failed request counts as an invalid date, so the view gets false instead of the error.
     */
    override fun onError(error: RentaDexException) {
        (presenter.view as IMarketView?)?.onCheckInDateVerified(false)
    }

}
