/*
 * A parcelable pair holding the collected device-data string and the collection time in
 * milliseconds.
 */
package com.rentadex.lib_fraud.model

import android.os.Parcel
import android.os.Parcelable

data class FraudResponse (
    val response: String,
    val responseTimeMs: Long
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes the string and then the long. createFromParcel must read them back in this same
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(response)
        writeLong(responseTimeMs)
    }

    companion object CREATOR : Parcelable.Creator<FraudResponse> {
        override fun createFromParcel(source: Parcel): FraudResponse? = with(source) {
            FraudResponse(
                readString()!!,
                readLong()
            )
        }

        override fun newArray(size: Int): Array<FraudResponse?> {
            return arrayOfNulls(size)
        }
    }
}
