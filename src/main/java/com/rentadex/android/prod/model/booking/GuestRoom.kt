/*
 * Parcelable pairing of a room number with its guest, which can be any RoomGuest implementation.
 */
package com.rentadex.android.prod.model.booking

import android.os.Parcel
import android.os.Parcelable

data class GuestRoom(val roomNumber: Int, @JvmField var guest: RoomGuest) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(roomNumber)
            // writeParcelable records the concrete class, so createFromParcel can rebuild
            // whichever RoomGuest was stored.
            writeParcelable(guest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<GuestRoom> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            GuestRoom(
                readInt(),
                readParcelable(GuestRoom::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<GuestRoom?> {
            return arrayOfNulls(size)
        }
    }
}
