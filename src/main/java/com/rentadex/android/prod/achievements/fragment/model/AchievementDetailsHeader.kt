/*
 * Holds a title and an optional subtitle as a detail item whose type is always 1, and lets Android
 * pass it through a Parcel by writing and reading the two strings in the same order.
 */
package com.rentadex.android.prod.achievements.fragment.model

import android.os.Parcel
import android.os.Parcelable

import com.rentadex.android.prod.model.achievement.AchievementDetailItem

data class AchievementDetailsHeader(
    val title: String,
    val subtitle: String?
): Parcelable, AchievementDetailItem {

    override val type: Int
        get() = 1

    class Creator : Parcelable.Creator<AchievementDetailsHeader> {
        override fun createFromParcel(parcel: Parcel): AchievementDetailsHeader {
            // Reads the fields in the order writeToParcel writes them; the !! throws if the parcel
            // holds null where the title belongs.
            return AchievementDetailsHeader(
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AchievementDetailsHeader?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AchievementDetailsHeader> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(subtitle)
    }


}
