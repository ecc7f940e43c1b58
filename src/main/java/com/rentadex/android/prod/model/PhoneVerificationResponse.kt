/*
 * Wraps the boolean result of a phone verification call and carries it through a Parcel as an int,
 * 1 for true and 0 for false.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PhoneVerificationResponse(
    @SerializedName("result") val result: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(if (result) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PhoneVerificationResponse> {
        override fun createFromParcel(parcel: Parcel): PhoneVerificationResponse {
            // Any non-zero int reads back as true.
            return PhoneVerificationResponse(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PhoneVerificationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
