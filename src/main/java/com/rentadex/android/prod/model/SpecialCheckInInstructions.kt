/*
 * Holds check-in instructions that Gson reads from the display_text and description keys, and
 * passes them between Android components as a Parcelable. writeToParcel and CREATOR must keep the
 * same field order.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Special check-in instructions with a display text and an optional description.
 */
data class SpecialCheckInInstructions(
    @SerializedName("display_text") val displayText: String,
    @SerializedName("description") val description: String?
) :
    Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SpecialCheckInInstructions> {
            // Reads the fields in the order writeToParcel wrote them. displayText is asserted
            // non-null, so a null first string throws here.
            override fun createFromParcel(source: Parcel) = SpecialCheckInInstructions(
                source.readString()!!,
                source.readString()
            )

            override fun newArray(size: Int): Array<SpecialCheckInInstructions?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(displayText)
            writeString(description)
        }
    }
}
