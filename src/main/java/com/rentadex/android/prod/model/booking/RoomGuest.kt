/*
 * Contract for a guest assigned to a room, with an id, an optional name and email, and an integer
 * guest type; it is parcelable and also a booking room guest item.
 */
package com.rentadex.android.prod.model.booking

import android.os.Parcelable
import com.rentadex.android.prod.checkout.room_guests.fragment.model.BookingRoomGuestItem

interface RoomGuest : BookingRoomGuestItem, Parcelable {
    val id: String
    val firstName: String?
    val lastName: String?
    val email: String?
    val guestType: Int
}
