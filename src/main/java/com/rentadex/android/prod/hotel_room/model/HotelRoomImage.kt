/*
 * Carries one room photo URL, which may be null, along with a flag for darkening it. The pair is
 * made Parcelable by writing the URL and then the flag, and reading them back in that order.
 */
package com.rentadex.android.prod.hotel_room.model

import android.os.Parcel
import android.os.Parcelable

data class HotelRoomImage(val photoUrl: String?, val shouldDarken: Boolean) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(photoUrl)
            // The flag is written as an Int, 1 or 0, and on reading any non-zero value means true.
            writeInt(if (shouldDarken) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<HotelRoomImage> {
        override fun createFromParcel(parcel: Parcel): HotelRoomImage = parcel.run {
            HotelRoomImage(
                photoUrl = readString(),
                shouldDarken = readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<HotelRoomImage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelRoomImage> = Creator()
    }

    override fun describeContents(): Int = 0
}
