/*
 * Handles the result of a room request for one hotel. It finds that hotel's room in the response
 * and makes it the presenter's room and the session's selected room. It then gives the view fresh
 * arguments and refreshes the booking button. If the response has no room for the hotel id,
 * nothing changes and the view is not called.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.activity.hotels.details.models.HotelDetailsArguments
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.ViewSafeOperationCallback
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.views.IBaseView
import com.rentadex.android.prod.views.IHotelDetailsView
import java.util.Date

class RoomLoadCallback(
    val presenter: HotelDetailsPresenter,
    view: IBaseView,
    private val hotelId: String,
    private val checkInDate: Date?,
    private val nights: Int
) : ViewSafeOperationCallback<RoomResponse>(view) {

    public override fun onCompleted(roomResponse: RoomResponse) {
        val room = roomResponse.findRoomByHotelId(hotelId)
        if (room != null) {
            // The room is replaced before updateBookingButton runs, so the button reflects the new
            // room's availability and price.
            presenter.mRoom = room
            presenter.session.selectedRoom = room
            (presenter.getView() as IHotelDetailsView).onRoomReady(
                HotelDetailsArguments(
                    presenter.mRoom!!,
                    presenter.session.memoryCache
                        .lastSettingsResponseV3?.cancellationPolicies,
                    presenter.session.currencyIsoCode,
                    presenter.mHotelProfile, presenter.sectionOrderList,
                    checkInDate, nights, presenter.displayDatePicker
                )
            )
            presenter.updateBookingButton()
        }
    }

    /**
     * Errors go straight to the view without being logged, unlike the presenter's own error paths.
     */
    public override fun onError(e: RentaDexException) {
        (presenter.view as IHotelDetailsView).onError(e)
    }

}
