/*
 * Holds the ISO currency code that Gson reads from "iso_code", and carries it through Android
 * parcels as a single string.
 */
package com.rentadex.android.prod.model.deals

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CalendarCurrency(

        @SerializedName("iso_code") val isoCode: String

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(isoCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CalendarCurrency> = object : Parcelable.Creator<CalendarCurrency> {
            override fun createFromParcel(parcel: Parcel): CalendarCurrency {
                // The !! assumes writeToParcel put a non-null string at this position, so the read
                // must stay in the same order as the write.
                return CalendarCurrency(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CalendarCurrency?> {
                return arrayOfNulls(size)
            }
        }
    }

}
