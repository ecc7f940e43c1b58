/*
 * Holds a discount as a type string and an amount. It is deserialized by Gson and parcelled as a
 * string followed by a double.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HTDiscount(
    @SerializedName("type") val type: String,
    @SerializedName("amount") val amount: Double
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HTDiscount> = Creator()
    }

    class Creator : Parcelable.Creator<HTDiscount> {
        override fun createFromParcel(parcel: Parcel): HTDiscount {
            // Reads type, then amount, the same order writeToParcel uses. Kotlin evaluates
            // arguments left to right, which keeps the reads in sequence.
            return HTDiscount(parcel.readString()!!, parcel.readDouble())
        }

        override fun newArray(size: Int): Array<HTDiscount?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeDouble(amount)
    }
}
