/*
 * Maps the JSON object under "cancellation" into a Result that holds a status, an optional
 * message, details, refunded amount and currency, and writes it to Android Parcels by hand. The
 * outer class adds no data of its own. Its writeToParcel passes the work to Result, and its
 * CREATOR rebuilds Result straight from the same Parcel. Both sides must therefore read and write
 * the fields in one fixed order.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CancellationResponse(@SerializedName("cancellation") val result: Result): Parcelable {
    data class Result(
            @SerializedName("status") val status: String,
            @SerializedName("message") val message: String?,
            @SerializedName("details") val details: String?,
            @SerializedName("returned_amount") val returnedAmount: Int?,
            @SerializedName("currency") val currency: SupportedCurrency?
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(status)
            dest.writeString(message)
            dest.writeString(details)
            // A nullable Int has no Parcel form, so a 0/1 presence flag comes before it: 500 is
            // written as 1 then 500, and null as a lone 0.
            if (returnedAmount == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(returnedAmount)
            }
            if (currency == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                currency.writeToParcel(dest, flags)
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Result> = object : Parcelable.Creator<Result> {
                // Reads in the exact order writeToParcel wrote. Status must be non-null or the !!
                // throws, and each flag decides whether the next value is read at all.
                override fun createFromParcel(source: Parcel) = Result(
                        source.readString()!!,
                        source.readString(),
                        source.readString(),
                        if (source.readInt() == 0) null else source.readInt(),
                        if (source.readInt() == 0) null else SupportedCurrency.CREATOR.createFromParcel(source)
                )
                override fun newArray(size: Int) = arrayOfNulls<Result>(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        result.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CancellationResponse> = object : Parcelable.Creator<CancellationResponse> {
            override fun createFromParcel(source: Parcel) = CancellationResponse(Result.CREATOR.createFromParcel(source))
            override fun newArray(size: Int) = arrayOfNulls<CancellationResponse>(size)
        }
    }
}
