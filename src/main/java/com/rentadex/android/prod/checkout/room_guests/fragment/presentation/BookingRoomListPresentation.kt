/*
 * The room-list screen: it supplies the title string and reports how many distinct guests the
 * rooms hold.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.presentation

import com.rentadex.android.prod.views.IBaseView

interface BookingRoomListPresentation : IBaseView {
    fun trackBookingRoomListViewed(guestRoomCount: Int)
    fun getString(stringResId: Int): String
}
