/*
 * Holds a cancellation deadline and message taken from the "deadline" and "message" JSON fields,
 * and lets the value pass through an Android Parcel. writeToParcel and CREATOR.createFromParcel
 * must agree on field order: the message is written first, then the date as a Serializable.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Legacy3PICancellationPolicy constructor(
        @SerializedName("deadline")
        val date: Date? = null,
        @SerializedName("message")
        private val message: String? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeSerializable(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun hashCode(): Int {
        // Combines the message and date hashes, with each null counted as 0, so a policy with both
        // fields null hashes to 0.
        return (message?.hashCode() ?: 0) * 31 + (date?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "Legacy3PICancellationPolicy(message=$message, date=$date)"
    }

    companion object CREATOR : Parcelable.Creator<Legacy3PICancellationPolicy> {
        override fun createFromParcel(parcel: Parcel): Legacy3PICancellationPolicy {
            // The message has to be read first because writeToParcel wrote it first, even though
            // the constructor takes the date as its first argument.
            val message = parcel.readString()
            return Legacy3PICancellationPolicy(parcel.readSerializable() as Date?, message)
        }

        override fun newArray(size: Int): Array<Legacy3PICancellationPolicy?> {
            return arrayOfNulls(size)
        }
    }
}
