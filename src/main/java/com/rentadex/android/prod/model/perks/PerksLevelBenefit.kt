/*
 * Pairs a badge with a description, parsed by Gson and sent through a Parcel, and is the type 1
 * item in the perk FAQ list. The badge's own Parcel data comes first, then the description string.
 */
package com.rentadex.android.prod.model.perks

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.perks.faq.activity.model.PerkFaqItem

data class PerksLevelBenefit(
        @SerializedName("badge") val badge: PerksBadge,
        @SerializedName("description") val description: String
) : PerkFaqItem, Parcelable {

    override val itemType: Int
        get() = 1

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        badge.writeToParcel(this, flags)
        writeString(description)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PerksLevelBenefit> {
        /**
         * Reads the badge before the description to match writeToParcel; a null description string
         * throws an exception here.
         */
        override fun createFromParcel(parcel: Parcel): PerksLevelBenefit =
                PerksLevelBenefit(PerksBadge.CREATOR.createFromParcel(parcel), parcel.readString()!!)

        override fun newArray(size: Int): Array<PerksLevelBenefit?> {
            return arrayOfNulls(size)
        }
    }
}
