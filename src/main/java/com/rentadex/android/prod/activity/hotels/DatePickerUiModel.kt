/*
 * Holds the state of a check-in/check-out date picker and works out what the calendar grid needs
 * from it. The constructor takes raw values. The init block then clears any check-in or stay
 * length that falls outside the booking window, moves the week start back to firstDate if needed,
 * and computes the row counts from the corrected values. Both data-class copy and Parcel restore
 * call the constructor again, so every new instance goes through the same correction. The nested
 * DateModel holds the values for one day cell.
 */
package com.rentadex.android.prod.activity.hotels

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.Days
import org.joda.time.LocalDate

data class DatePickerUiModel(
    val firstDate: LocalDate,
    private val _nights: Int,
    val maxCheckIn: Int,
    val maxCheckOut: Int,
    private val _startOfWeek: LocalDate,
    private val _checkIn: LocalDate?,
    val bookingWindowMessage: String?
) : Parcelable {
    /**
     * This is the last day allowed as a check-in, counting maxCheckIn days from firstDate with
     * firstDate included: maxCheckIn 30 gives firstDate plus 29 days. It is set before the init
     * block runs, and the init block reads it.
     */
    val furthestCheckIn = checkNotNull(firstDate.plusDays(maxCheckIn - 1))
    var startOfWeek: LocalDate
    var checkIn: LocalDate?
    var nights: Int

    // Number of rows up to the furthest possible check out date
    val rowCount: Int

    // Number of rows up to the furthest check in date
    val checkInRowCount: Int

    // Position of the row of currently selected check in date, -1 if none
    val checkInRow: Int

    /**
     * startOfWeek, checkIn and nights start from the constructor values and may be overwritten
     * below. The three row values are computed only after those corrections, so they always
     * describe the corrected selection.
     */
    init {
        checkIn = _checkIn
        nights = _nights
        startOfWeek = _startOfWeek

        // With no check-in, only nights is zeroed. The whole selection is cleared when the
        // check-in lies after furthestCheckIn, or when the check-out lies past furthestCheckIn
        // plus maxCheckOut or more than maxCheckOut nights after the check-in. For example, with
        // maxCheckOut 28 a stay of 30 nights gives 30 > 28, so the selection is reset.
        when {
            _checkIn == null -> nights = 0
            _checkIn.isAfter(furthestCheckIn) -> {
                checkIn = null
                nights = 0
            }
            // checkOut here reads the raw checkIn and nights assigned just above. With nights 0 it
            // is null, so this branch is false.
            checkOut?.let {
                it.isAfter(furthestCheckIn.plusDays(maxCheckOut)) ||
                    Days.daysBetween(_checkIn, it).isGreaterThan(Days.days(maxCheckOut))
            } ?: false -> {
                checkIn = null
                nights = 0
            }
        }

        // The grid never starts after firstDate, so the first bookable day always falls in a row.
        if (firstDate.isBefore(_startOfWeek))
            startOfWeek = firstDate

        // findRowForDay(day) = ceil((day + 1) / 7). A 13-day span passes 13 and gives 2 rows.
        rowCount = findRowForDay(Days.daysBetween(startOfWeek, furthestCheckIn.plusDays(maxCheckOut)).days)
        checkInRowCount = findRowForDay(Days.daysBetween(startOfWeek, furthestCheckIn).days)
        // The row is zero-based. A check-in 8 days after startOfWeek gives ceil(9/7) = 2, so row
        // 1.
        checkInRow = checkIn?.let { findRowForDay(Days.daysBetween(startOfWeek, it).days) - 1 } ?: -1
    }

// -----------------------------------------------------------------------------------------------
// Properties
// -----------------------------------------------------------------------------------------------

    val isTonight = checkIn?.let { (it == firstDate) and (nights == 1) } ?: false

    /**
     * This is null while only a check-in is picked, because nights is 0 at that point.
     */
    val checkOut: LocalDate?
        get() = if (nights > 0) checkIn?.plusDays(nights) else null

    /**
     * This is the last day a check-out may fall on, maxCheckOut days after the check-in. It is
     * null without a check-in. DatesRow uses it to bound a tapped check-out.
     */
    val furthestCheckOut: LocalDate?
        get() = checkIn?.plusDays(maxCheckOut)

// -----------------------------------------------------------------------------------------------
// Parcelable
// -----------------------------------------------------------------------------------------------

    override fun describeContents() = 0
    /**
     * The raw constructor arguments are written, not the corrected checkIn, nights and
     * startOfWeek, so the init block redoes the correction when the model is restored. The write
     * order must match the read order in CREATOR.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(firstDate)
        parcel.writeInt(_nights)
        parcel.writeInt(maxCheckIn)
        parcel.writeInt(maxCheckOut)
        parcel.writeSerializable(_startOfWeek)
        parcel.writeSerializable(_checkIn)
        parcel.writeString(bookingWindowMessage)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DatePickerUiModel> {
            override fun createFromParcel(parcel: Parcel) = DatePickerUiModel(
                parcel.readSerializable() as LocalDate,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readSerializable() as LocalDate,
                parcel.readSerializable() as LocalDate?,
                parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<DatePickerUiModel>(size)
        }

        private fun findRowForDay(day: Int): Int {
            return Math.ceil((day + 1.0) / 7).toInt()
        }
    }

    /**
     * Holds one day cell. equals, hashCode and toString each cover all six fields, so a new field
     * must be added to all three.
     */
    class DateModel(val date: LocalDate,
                    val showFirstMonth: Boolean,
                    val isSecondMonth: Boolean,
                    val isSpanningPreviousRow: Boolean,
                    val isSpanningNextRow: Boolean,
                    val type: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DateModel) return false

            if (date != other.date) return false
            if (showFirstMonth != other.showFirstMonth) return false
            if (isSecondMonth != other.isSecondMonth) return false
            if (isSpanningPreviousRow != other.isSpanningPreviousRow) return false
            if (isSpanningNextRow != other.isSpanningNextRow) return false
            if (type != other.type) return false

            return true
        }

        override fun hashCode(): Int {
            var result = date.hashCode()
            result = 31 * result + showFirstMonth.hashCode()
            result = 31 * result + isSecondMonth.hashCode()
            result = 31 * result + isSpanningPreviousRow.hashCode()
            result = 31 * result + isSpanningNextRow.hashCode()
            result = 31 * result + type.hashCode()
            return result
        }

        override fun toString(): String {
            return "DateModel(date=$date, showFirstMonth=$showFirstMonth, isSecondMonth=$isSecondMonth" +
                ", isSpanningPreviousRow=$isSpanningPreviousRow, isSpanningNextRow=$isSpanningNextRow" +
                ", type=$type)"
        }
    }
}
