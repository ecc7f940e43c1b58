/*
 * Holds the display data of a room deal badge: its text, two colors, a price before and after an
 * animation, an optional icon URL, a dimension and an array of colors. writeToParcel writes eight
 * fields in a fixed order, and Creator.createFromParcel reads them back in that order, so a new
 * field must go in at the same position in both. equals and hashCode are overridden so that the
 * IntArray is compared by its content, because the data-class defaults would compare arrays by
 * reference.
 */
package com.rentadex.android.prod.hotel_room.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.ColorInt
import androidx.annotation.Dimension

import java.util.Arrays

data class HotelRoomDealBadge(
    val badgeText: String,
    @ColorInt val badgeTextColor: Int,
    @ColorInt val priceTextColor: Int,
    val preAnimationPrice: String,
    val finalPrice: String,
    val badgeIconUrl: String?,
    @Dimension val badgeDimension: Int,
    val badgeColors: IntArray
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(badgeText)
        out.writeInt(badgeTextColor)
        out.writeInt(priceTextColor)
        out.writeString(preAnimationPrice)
        out.writeString(finalPrice)
        // writeString accepts null, so a missing icon URL survives the round trip and readString
        // returns null for it.
        out.writeString(badgeIconUrl)
        out.writeInt(badgeDimension)
        out.writeIntArray(badgeColors)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (javaClass != other?.javaClass) {
            return false
        }

        other as HotelRoomDealBadge

        return badgeText == other.badgeText &&
                badgeTextColor == other.badgeTextColor &&
                preAnimationPrice == other.preAnimationPrice &&
                priceTextColor == other.priceTextColor &&
                finalPrice == other.finalPrice &&
                badgeIconUrl == other.badgeIconUrl &&
                badgeDimension == other.badgeDimension &&
                Arrays.equals(badgeColors, other.badgeColors)
    }

    override fun hashCode(): Int {
        var result = badgeText.hashCode()
        result = 31 * result + badgeTextColor
        result = 31 * result + priceTextColor
        result = 31 * result + preAnimationPrice.hashCode()
        result = 31 * result + finalPrice.hashCode()
        result = 31 * result + (badgeIconUrl?.hashCode() ?: 0)
        result = 31 * result + badgeDimension
        // Arrays.hashCode hashes the array by its content, which matches Arrays.equals in equals:
        // two separate arrays holding [1, 2] give the same hash.
        result = 31 * result + Arrays.hashCode(badgeColors)
        return result
    }

    class Creator : Parcelable.Creator<HotelRoomDealBadge> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            HotelRoomDealBadge(
                    badgeText = readString()!!,
                    badgeTextColor = readInt(),
                    priceTextColor = readInt(),
                    preAnimationPrice = readString()!!,
                    finalPrice = readString()!!,
                    badgeIconUrl = readString(),
                    badgeDimension = readInt(),
                    badgeColors = createIntArray()!!
            )
        }

        override fun newArray(size: Int): Array<HotelRoomDealBadge?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelRoomDealBadge> = Creator()
    }
}
