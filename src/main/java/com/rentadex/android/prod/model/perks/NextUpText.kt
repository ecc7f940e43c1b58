/*
 * Holds a text and an optional label that Gson fills from the "text" and "emphasized_prefix" keys.
 * It copies both into a Parcel in a fixed order, which the Parcel constructor reads back.
 */
package com.rentadex.android.prod.model.perks

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NextUpText(
        @SerializedName("text")
        val text: String,
        @SerializedName("emphasized_prefix")
        val label: String?
) : Parcelable {
    /**
     * Reads text and then label, matching writeToParcel; a null text fails the !! check and
     * throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NextUpText> {
        override fun createFromParcel(parcel: Parcel): NextUpText {
            return NextUpText(parcel)
        }

        override fun newArray(size: Int): Array<NextUpText?> {
            return arrayOfNulls(size)
        }
    }
}
