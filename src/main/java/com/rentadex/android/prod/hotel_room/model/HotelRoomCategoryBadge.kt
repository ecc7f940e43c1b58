/*
 * Holds one room category badge, made of a drawable resource id, a translation flag and some
 * description text, and passes it between components through Parcelable. writeToParcel writes the
 * id, then the flag, then the text, and Creator.createFromParcel must read them back in that same
 * order. equals and hashCode use the same three fields.
 */
package com.rentadex.android.prod.hotel_room.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes

data class HotelRoomCategoryBadge(
    val contentDescription: String,
    @DrawableRes val badgeDrawableRes: Int,
    val showTranslated: Boolean
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(badgeDrawableRes)
            // The flag is stored as an Int, 1 or 0, and the reader treats any non-zero value as
            // true.
            writeInt(if (showTranslated) 1 else 0)
            writeString(contentDescription)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is HotelRoomCategoryBadge) {
            return false
        }

        return badgeDrawableRes == other.badgeDrawableRes &&
                showTranslated == other.showTranslated &&
                contentDescription == other.contentDescription
    }

    override fun hashCode(): Int {
        var result = badgeDrawableRes.hashCode()
        result = 31 * result + showTranslated.hashCode()
        result = 31 * result + contentDescription.hashCode()
        return result
    }

    override fun toString(): String =
        "HotelRoomCategoryBadge(badgeDrawableRes=$badgeDrawableRes, showTranslated=$showTranslated, contentDescription=$contentDescription)"

    class Creator : Parcelable.Creator<HotelRoomCategoryBadge> {
        override fun createFromParcel(parcel: Parcel): HotelRoomCategoryBadge = parcel.run {
            HotelRoomCategoryBadge(
                badgeDrawableRes = readInt(),
                showTranslated = readInt() != 0,
                contentDescription = readString()!!
            )
        }

        override fun newArray(size: Int): Array<HotelRoomCategoryBadge?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * This exposes CREATOR as a static field, which is where the Android framework looks for
         * it when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<HotelRoomCategoryBadge> = Creator()
    }

    override fun describeContents(): Int = 0
}
