/*
 * Carries a chosen date and a night count as a Parcelable. The Parcel constructor reads the date
 * as a Serializable and then the int, in the same order that writeToParcel writes them.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class DatePickerResult(
    val date: Date,
    val numberOfNights: Int
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as Date,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeSerializable(date)
            writeInt(numberOfNights)
        }
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Exposed as a static field, which Android needs to find the Parcelable creator.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<DatePickerResult> {
            override fun createFromParcel(parcel: Parcel): DatePickerResult {
                return DatePickerResult(parcel)
            }

            override fun newArray(size: Int): Array<DatePickerResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
