/*
 * Common supertype of the guest-list rows; type is the integer row kind each implementation
 * reports.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.model

interface BookingRoomGuestItem {
    val type : Int
}
