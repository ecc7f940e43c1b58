/*
 * Holds one perk level parsed from JSON by Gson and sends it through an Android Parcel. As a
 * PerkFaqItem it reports type 0, against type 1 for each benefit, so both can share one list.
 * writeToParcel and createFromParcel must handle the fields in the same order.
 */
package com.rentadex.android.prod.model.perks

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.perks.faq.activity.model.PerkFaqItem

data class PerksFaqLevel(
        @SerializedName("benefits") val benefits: List<PerksLevelBenefit>,
        @SerializedName("title") val title: String,
        @SerializedName("unlocked") val unlocked: Boolean,
        @SerializedName("locked_message") val lockedMessage: String?
) : PerkFaqItem, Parcelable {

    override val itemType: Int
        get() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // The count comes first so the reader knows how many benefits to read back; with zero, no
        // benefit data follows.
        writeInt(benefits.size)
        benefits.forEach { it.writeToParcel(this, flags) }
        writeString(title)
        writeInt(if (unlocked) 1 else 0)
        writeString(lockedMessage)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PerksFaqLevel> {
        override fun createFromParcel(parcel: Parcel): PerksFaqLevel = with(parcel) {
            PerksFaqLevel(
                    (0 until readInt()).map {
                        PerksLevelBenefit.createFromParcel(this)
                    },
                    readString()!!,
                    readInt() != 0,
                    readString())
        }

        override fun newArray(size: Int): Array<PerksFaqLevel?> {
            return arrayOfNulls(size)
        }
    }
}
