/*
 * Carries a perks reward's terms link and display text, read from JSON by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable.
 */
package com.rentadex.android.prod.model.perks.reward

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Perks Rewards Terms and Conditions Data Model
 *
 * @property link Terms and Conditions Link
 * @property text Text to display
 */
data class TermsOfService(
    @SerializedName("link") val link: String,
    @SerializedName("text") val text: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(link)
            writeString(text)
        }
    }

    companion object CREATOR : Parcelable.Creator<TermsOfService> {
        override fun createFromParcel(parcel: Parcel): TermsOfService {
            // Reads link then text, the same order writeToParcel writes them; a null string in the
            // parcel fails the cast and throws.
            return TermsOfService(
                parcel.readString() as String,
                parcel.readString() as String
            )
        }

        override fun newArray(size: Int): Array<TermsOfService?> {
            return arrayOfNulls(size)
        }
    }
}
