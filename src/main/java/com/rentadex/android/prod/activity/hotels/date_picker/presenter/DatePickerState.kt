/*
 * Holds the whole date picker state as an immutable value that can be written into an Android
 * Parcel and rebuilt from it. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order, so any added, removed or
 * reordered field must change in both places. Nullable values that are not Serializable get a
 * leading 0/1 presence flag, booleans are written as ints, and the feature enum is written as its
 * name.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.presenter

import android.os.Parcel
import android.os.Parcelable

import org.joda.time.LocalDate

data class DatePickerState(
    val analyticsInitialAveragePrice: Double?,
    val analyticsSource: String,
    val calendarData: CalendarData?,
    val checkIn: LocalDate?,
    val checkOut: LocalDate?,
    val featureState: FeatureState,
    val firstDate: LocalDate,
    val heatMap: HeatMap,
    val isBlocking: Boolean,
    val error: Throwable?,
    val isLoading: Boolean,
    val maxCheckIn: Int,
    val maxCheckOut: Int,
    val shouldAnimateOut: Boolean,
    val timezone: String
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null price writes only the flag 0; otherwise it writes 1 and then the double, and the
        // reader checks this flag before reading a double.
        analyticsInitialAveragePrice.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            }
        }

        parcel.writeString(analyticsSource)
        // Uses the same presence flag, then lets the calendar data write its own fields; reading
        // goes through CalendarData.CREATOR after a non-zero flag.
        calendarData.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeSerializable(checkIn)
        parcel.writeSerializable(checkOut)
        // Restored with valueOf, so a stored name that is no longer an enum constant makes reading
        // throw.
        parcel.writeString(featureState.name)
        parcel.writeSerializable(firstDate)
        parcel.writeParcelable(heatMap, flags)
        // Booleans go in as 1 or 0 and are read back as "not equal to 0".
        parcel.writeInt(if (isBlocking) 1 else 0)
        // The error is written as Serializable, so it is rebuilt with readSerializable and a
        // nullable Throwable cast.
        parcel.writeSerializable(error)
        parcel.writeInt(if (isLoading) 1 else 0)
        parcel.writeInt(maxCheckIn)
        parcel.writeInt(maxCheckOut)
        parcel.writeInt(if (shouldAnimateOut) 1 else 0)
        parcel.writeString(timezone)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DatePickerState> {
            // Each read consumes the next value written above; a presence flag is read before the
            // value it guards.
            override fun createFromParcel(parcel: Parcel) = DatePickerState(
                analyticsInitialAveragePrice = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readDouble()
                },
                analyticsSource = parcel.readString()!!,
                calendarData = if (parcel.readInt() != 0) CalendarData.CREATOR.createFromParcel(parcel) else null,
                checkIn = parcel.readSerializable() as LocalDate?,
                checkOut = parcel.readSerializable() as LocalDate?,
                featureState = parcel.readString()!!.let { FeatureState.valueOf(it) },
                firstDate = parcel.readSerializable() as LocalDate,
                heatMap = parcel.readParcelable<HeatMap>(
                    DatePickerState::class.java.classLoader
                ) as HeatMap,
                isBlocking = parcel.readInt() != 0,
                error = parcel.readSerializable() as Throwable?,
                isLoading = parcel.readInt() != 0,
                maxCheckIn = parcel.readInt(),
                maxCheckOut = parcel.readInt(),
                shouldAnimateOut = parcel.readInt() != 0,
                timezone = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<DatePickerState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
