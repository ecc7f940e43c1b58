/*
 * Defines the two row kinds of the date picker list, a month heading and a week of days. Each kind
 * reports a fixed DatePickerAdapter.ItemType through itemType, along with the id it takes from
 * BaseItem. Both kinds are Parcelable by hand, reading fields in the order they are written, and
 * WeekData nests its DatePickerDay cells inside the same parcel.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.adapter

import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.base.adapter.BaseItem
import com.rentadex.android.prod.util.Label

sealed class DatePickerItem : BaseItem<DatePickerAdapter.ItemType> {

    data class MonthData(
        override val id: String,
        val label: Label
    ) : DatePickerItem(), Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable(MonthData::class.java.classLoader)!!
        )

        /**
         * Fixed per class, so every MonthData is reported as a MONTH row whatever its id or label.
         */
        override val itemType: DatePickerAdapter.ItemType
            get() = DatePickerAdapter.ItemType.MONTH

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeParcelable(label, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<MonthData> {
            override fun createFromParcel(parcel: Parcel): MonthData {
                return MonthData(parcel)
            }

            override fun newArray(size: Int): Array<MonthData?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class WeekData(
        override val id: String,
        val days: List<DatePickerDay>,
        val isSpanningPreviousRow: Boolean,
        val isSpanningNextRow: Boolean,
        val startDayOfWeek: Int
    ) : DatePickerItem(), Parcelable {
        /**
         * Reads the count, then that many nested days. writeParcelable stores each day's class
         * name, which lets readParcelable find the CREATOR of the matching DatePickerDay subclass.
         * A day that reads back null is dropped rather than added.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            mutableListOf<DatePickerDay>().apply {
                repeat(parcel.readInt()) {
                    parcel.readParcelable<DatePickerDay>(WeekData::class.java.classLoader)?.let { add(it) }
                }
            },
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt()
        )

        override val itemType: DatePickerAdapter.ItemType
            get() = DatePickerAdapter.ItemType.WEEK

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            // Day count first, so the reader knows how many days follow
            out.writeInt(days.size)
            days.forEach { out.writeParcelable(it, flags) }
            // The two booleans are written as 1 or 0, then startDayOfWeek as a raw int; the
            // constructor reads these three ints after the days, in this same order.
            out.writeInt(if(isSpanningPreviousRow) 1 else 0)
            out.writeInt(if(isSpanningNextRow) 1 else 0)
            out.writeInt(startDayOfWeek)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<WeekData> {
            override fun createFromParcel(parcel: Parcel): WeekData {
                return WeekData(parcel)
            }

            override fun newArray(size: Int): Array<WeekData?> {
                return arrayOfNulls(size)
            }
        }

    }

}
