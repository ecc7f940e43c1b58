package com.rentadex.android.prod.checkout.room_guests.activity

import com.rentadex.android.prod.model.booking.GuestRoom
import com.rentadex.android.prod.model.booking.RoomGuest

/**
 * What the room and guest steps share through their host: the booking's rooms with their guests,
 * the room and guest being worked on, the guests to choose from, and moving between steps.
 */
interface BookingRoomGuestContract {
    var guestRooms: MutableList<GuestRoom>
    var selectedGuestRoom: GuestRoom?
    var guestSelectedForEdit: RoomGuest?
    var guests: MutableList<RoomGuest>

    fun goToStep(step: String)

    fun setActionBarTitle(title: String)

    fun finish()
}
