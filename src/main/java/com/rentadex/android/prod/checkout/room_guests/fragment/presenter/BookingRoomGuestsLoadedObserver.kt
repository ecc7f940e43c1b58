/*
 * Receives the loaded account-and-guests list for BookingRoomGuestListPresenter. On failure it
 * shows the exception's message resource, or a generic loading-error text if there is none. On
 * success it stores the guests on the contract, rebuilds the presenter's row list with the
 * add-guest row at the end, and hands that list to the view.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.presenter

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.checkout.room_guests.fragment.model.BookingRoomAddGuestItem
import com.rentadex.android.prod.model.booking.RoomGuest
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

class BookingRoomGuestsLoadedObserver(private val presenter: BookingRoomGuestListPresenter) : HtRecaptchaDisposableSingleObserver<List<RoomGuest>>() {
    override fun onError(e: RentaDexException) {
        presenter.view
            .showSnackbarError(
                if (e.hasMessageResource()) {
                    presenter.view.getString(e.messageResId)
                } else {
                    presenter.view.getString(R.string.booking_room_guest_list_error_loading_guests_message)
                }
            )
    }

    override fun onSuccess(roomGuests: List<RoomGuest>) {
        // Keep the loaded guests on the contract.
        presenter.contract.guests = roomGuests.toMutableList()

        // Clearing first keeps a repeated load from duplicating rows.
        presenter.bookingRoomGuestItems.clear()
        presenter.bookingRoomGuestItems.addAll(roomGuests)
        // Always added last, so the add-guest row sits below every guest, even when the list is
        // empty.
        presenter.bookingRoomGuestItems.add(BookingRoomAddGuestItem())
        presenter.view.setRoomGuestItems(presenter.bookingRoomGuestItems)
        // The count leaves out the add-guest row: two loaded guests report 2, not 3.
        presenter.view.trackGuestListViewed(roomGuests.size)
    }
}
