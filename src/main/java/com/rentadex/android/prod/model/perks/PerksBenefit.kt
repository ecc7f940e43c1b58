/*
 * Describes one benefit: badge styling, a type, two descriptions and a newInLevel flag, all parsed
 * by Gson and passed through a Parcel. As a PerkFaqItem it reports itemType 4. newInLevel is a
 * var, so unlike the other fields it can change after parsing.
 */
package com.rentadex.android.prod.model.perks

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.perks.faq.activity.model.PerkFaqItem

data class PerksBenefit(
        @SerializedName("badge_background_color")
        val badgeBackgroundColor: String,
        @SerializedName("badge_text")
        val badgeText: String,
        @SerializedName("badge_text_color")
        val badgeTextColor: String,
        @SerializedName("benefit_type")
        val benefitType: String,
        @SerializedName("long_description")
        val longDescription: String,
        @SerializedName("new_in_level")
        var newInLevel: Boolean,
        @SerializedName("short_description")
        val shortDescription: String
) : PerkFaqItem, Parcelable {

    /**
     * Fixed type code for this item kind; the FAQ header uses 3 and the footer 2.
     */
    override val itemType: Int
        get() = 4

    /**
     * Reads must match writeToParcel exactly: five strings, then an int for the flag, then
     * shortDescription.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt() != 0,
            source.readString()!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(badgeBackgroundColor)
        writeString(badgeText)
        writeString(badgeTextColor)
        writeString(benefitType)
        writeString(longDescription)
        // The Boolean is stored as an int, 1 for true and 0 for false; the constructor turns any
        // non-zero value back into true.
        writeInt(if (newInLevel) 1 else 0)
        writeString(shortDescription)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PerksBenefit> = object : Parcelable.Creator<PerksBenefit> {
            override fun createFromParcel(source: Parcel): PerksBenefit = PerksBenefit(source)
            override fun newArray(size: Int): Array<PerksBenefit?> = arrayOfNulls(size)
        }
    }
}
