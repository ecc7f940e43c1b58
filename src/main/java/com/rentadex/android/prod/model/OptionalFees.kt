/*
 * Maps the "display_text" and "description" JSON fields of an optional fee and makes them
 * Parcelable. The two strings are written and read in the same order: displayText, then
 * description.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OptionalFees(
        @SerializedName("display_text")
        val displayText: String,
        @SerializedName("description")
        val description: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayText)
        // description may be null, and the parcel keeps that null for readString to return.
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OptionalFees> {
        override fun createFromParcel(parcel: Parcel): OptionalFees {
            // Arguments are evaluated left to right, so the first readString fills displayText.
            return OptionalFees(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<OptionalFees?> {
            return arrayOfNulls(size)
        }
    }
}
