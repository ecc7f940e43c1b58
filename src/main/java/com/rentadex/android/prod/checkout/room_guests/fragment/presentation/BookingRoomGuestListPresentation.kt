/*
 * The guest-list screen driven by BookingRoomGuestListPresenter. It receives the rows, including
 * the add-guest item at the end, the guest to mark as selected, error messages and a viewed event
 * carrying the loaded guest count, and it supplies plain or formatted strings.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.presentation

import com.rentadex.android.prod.model.booking.RoomGuest
import com.rentadex.android.prod.views.IBaseView
import com.rentadex.android.prod.checkout.room_guests.fragment.model.BookingRoomGuestItem

interface BookingRoomGuestListPresentation : IBaseView {
    fun showSnackbarError(message: String)
    fun setRoomGuestItems(roomGuestItems: ArrayList<BookingRoomGuestItem>)
    fun setSelectedGuest(selectedGuest: RoomGuest)
    fun trackGuestListViewed(guestCount: Int)
    fun getString(stringResId: Int): String
    fun getString(stringResId: Int, vararg formatArgs: Any): String
}
