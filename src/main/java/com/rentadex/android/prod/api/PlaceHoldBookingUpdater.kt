/*
 * When an account is signed in, assigns a guest to every room of a booking, keeping each room's
 * saved guest and using the signed-in account for the rest. Otherwise the booking is returned
 * unchanged.
 */
package com.rentadex.android.prod.api

import android.util.SparseArray

import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.Guest
import com.rentadex.android.prod.model.GuestWithRoom
import com.rentadex.android.prod.model.booking.GuestRoom

class PlaceHoldBookingUpdater(private val client: RentaDexClient) : Function1<Booking, Booking> {

    override fun invoke(currentBooking: Booking): Booking {
        var currentBooking = currentBooking
        if (this.client.session.hasSignedInAccount()) {
            val signedInAccount = this.client.session.signedInAccount
            val requestGuests = ArrayList<GuestRoom>()
            val roomCount = currentBooking.roomCount

            val savedRoomContacts = SparseArray<GuestWithRoom>(roomCount)

            // Indexes saved guests by room number, so if two share a room, the later one wins, and
            // rooms outside 1..roomCount are never read.
            for (account in currentBooking.guestsWithRoom) {
                savedRoomContacts.put(account.roomNumber, account)
            }
            // Rooms without a saved guest are booked for the signed-in account
            (1..currentBooking.roomCount).forEach { roomNumber ->
                if (savedRoomContacts.get(roomNumber) != null) {
                    val savedContact = savedRoomContacts.get(roomNumber)
                    // A missing email address becomes an empty string.
                    val guest = Guest(savedContact.emailAddress ?: "", savedContact.firstName, savedContact.id, savedContact.lastName)
                    requestGuests.add(GuestRoom(roomNumber, guest))
                } else {
                    requestGuests.add(GuestRoom(roomNumber, signedInAccount!!))
                }
            }
            // The copy carries the new rooms, e.g. 3 rooms with a saved guest only in room 2 give
            // account, saved guest, account.
            currentBooking = currentBooking.copy(_guestRooms = requestGuests)
        }
        return currentBooking
    }
}
