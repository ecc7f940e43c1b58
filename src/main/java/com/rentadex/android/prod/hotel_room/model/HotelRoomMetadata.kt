/*
 * Pairs a display text with an icon resource id and parcels them as a string then an int, read
 * back in that order; HotelRoomItem uses it for social proof, rooms remaining and location.
 */
package com.rentadex.android.prod.hotel_room.model

import android.os.Parcel
import android.os.Parcelable

data class HotelRoomMetadata(
        val text: String,
        val iconResId: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
        out.writeInt(iconResId)
    }

    companion object CREATOR : Parcelable.Creator<HotelRoomMetadata> {
        override fun createFromParcel(parcel: Parcel): HotelRoomMetadata {
            return HotelRoomMetadata(
                    parcel.readString(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HotelRoomMetadata?> = arrayOfNulls(size)
    }
}
