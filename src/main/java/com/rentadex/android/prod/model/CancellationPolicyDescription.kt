/*
 * Carries a Gson-mapped title, text and details that can be passed through Android Parcels. It
 * writes the three strings in declaration order and reads them back by position in that order.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CancellationPolicyDescription(
    @SerializedName("title") val title: String,
    @SerializedName("text") val text: String,
    @SerializedName("details") val details: String
) : Parcelable {

    /**
     * Arguments are positional, so the read order must stay title, text, details as written below;
     * !! throws if any string read is null.
     */
    private constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(title)
            writeString(text)
            writeString(details)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CancellationPolicyDescription> = object : Parcelable.Creator<CancellationPolicyDescription> {
            override fun createFromParcel(source: Parcel): CancellationPolicyDescription = CancellationPolicyDescription(source)
            override fun newArray(size: Int): Array<CancellationPolicyDescription?> = arrayOfNulls(size)
        }
    }
}
