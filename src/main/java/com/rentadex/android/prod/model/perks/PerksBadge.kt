/*
 * Carries a badge's background colour, text and text colour, which Gson fills from JSON keys. All
 * three are copied through a Parcel as plain strings.
 */
package com.rentadex.android.prod.model.perks

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PerksBadge(
        @SerializedName("background_color")
        val backgroundColor: String,
        @SerializedName("text")
        val text: String,
        @SerializedName("text_color")
        val textColor: String
) : Parcelable {

    /**
     * Reads the three strings in the same order writeToParcel writes them; a null at any position
     * throws at its !! check.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(backgroundColor)
        writeString(text)
        writeString(textColor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PerksBadge> = object : Parcelable.Creator<PerksBadge> {
            override fun createFromParcel(source: Parcel): PerksBadge = PerksBadge(source)
            override fun newArray(size: Int): Array<PerksBadge?> = arrayOfNulls(size)
        }
    }
}
