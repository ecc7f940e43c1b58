/*
 * Wraps the single text label for a cancelled booking and writes that one string to a Parcel and
 * reads it back.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CancellationLabel(
    @SerializedName("cancelled") val cancelledText: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cancelledText)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<CancellationLabel> {
            // The !! throws if the parcel holds a null string here.
            override fun createFromParcel(parcel: Parcel) = CancellationLabel(
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<CancellationLabel>(size)
        }
    }

}
