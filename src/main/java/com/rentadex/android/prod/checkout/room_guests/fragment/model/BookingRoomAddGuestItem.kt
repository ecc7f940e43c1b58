/*
 * Stands for the add-guest row at the end of the room guest list. It holds no data: type is always
 * 0, it writes one int to a parcel and reads one back, and any two instances are equal.
 */
package com.rentadex.android.prod.checkout.room_guests.fragment.model

import android.os.Parcel
import android.os.Parcelable

class BookingRoomAddGuestItem() : Parcelable, BookingRoomGuestItem {
    override val type: Int
        get() = 0

    constructor(parcel: Parcel) : this() {
        // Reads the one int that writeToParcel wrote so the parcel stays aligned; the value is
        // ignored.
        parcel.readInt()
    }

   override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

   override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    companion object CREATOR : Parcelable.Creator<BookingRoomAddGuestItem> {
        override fun createFromParcel(parcel: Parcel): BookingRoomAddGuestItem {
            return BookingRoomAddGuestItem(parcel)
        }

        override fun newArray(size: Int): Array<BookingRoomAddGuestItem?> {
            return arrayOfNulls(size)
        }
    }
}
