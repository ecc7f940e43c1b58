/*
 * Models the legend of a date picker as a sealed hierarchy, where each state can be written to an
 * Android Parcel and rebuilt from one. SelectDates carries a loading flag. AverageDeal, GoodDeal
 * and GreatDeal each carry a start day and an optional end day. NoDeal and Empty are singletons.
 * Each variant's CREATOR must read fields in the same order and with the same types that its
 * writeToParcel wrote them, or the restored values shift.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.presenter

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.LocalDate

sealed class LegendState : Parcelable {
    /**
     * isLoading is stored as an int, 1 for true and 0 for false, because it is parcelled with
     * writeInt.
     */
    data class SelectDates(val isLoading: Boolean) : LegendState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (isLoading) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SelectDates> {
                override fun newArray(size: Int) = arrayOfNulls<SelectDates>(size)

                override fun createFromParcel(parcel: Parcel): SelectDates {
                    // Any nonzero int reads back as true, so the 1 or 0 written above round-trips
                    // unchanged.
                    return SelectDates(parcel.readInt() != 0)
                }
            }
        }
    }

    /**
     * Both dates go through Parcel's Serializable path. A null endDay is written as a null marker
     * and read back as null, which the nullable cast accepts.
     */
    data class AverageDeal(val startDay: LocalDate, val endDay: LocalDate?) : LegendState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeSerializable(startDay)
            out.writeSerializable(endDay)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<AverageDeal> {
                override fun newArray(size: Int) = arrayOfNulls<AverageDeal>(size)

                // Reads startDay first and endDay second, matching writeToParcel. Swapping either
                // side would exchange the two dates.
                override fun createFromParcel(parcel: Parcel) = AverageDeal(
                        parcel.readSerializable() as LocalDate,
                        parcel.readSerializable() as LocalDate?
                )
            }
        }
    }

    /**
     * Uses the same parcel layout as AverageDeal: startDay, then a nullable endDay.
     */
    data class GoodDeal(val startDay: LocalDate, val endDay: LocalDate?) : LegendState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeSerializable(startDay)
            out.writeSerializable(endDay)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<GoodDeal> {
                override fun newArray(size: Int) = arrayOfNulls<GoodDeal>(size)

                override fun createFromParcel(parcel: Parcel) = GoodDeal(
                        parcel.readSerializable() as LocalDate,
                        parcel.readSerializable() as LocalDate?
                )
            }
        }
    }

    /**
     * Uses the same parcel layout as AverageDeal: startDay, then a nullable endDay.
     */
    data class GreatDeal(val startDay: LocalDate, val endDay: LocalDate?) : LegendState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeSerializable(startDay)
            out.writeSerializable(endDay)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<GreatDeal> {
                override fun newArray(size: Int) = arrayOfNulls<GreatDeal>(size)

                override fun createFromParcel(parcel: Parcel) = GreatDeal(
                        parcel.readSerializable() as LocalDate,
                        parcel.readSerializable() as LocalDate?
                )
            }
        }
    }

    /**
     * Writes a single placeholder int. createFromParcel reads that int back before returning the
     * singleton, so any later reads from the same parcel start at the right position.
     */
    object NoDeal : LegendState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NoDeal> = object : Parcelable.Creator<NoDeal> {
            // also performs the read only to consume the int, which is ignored, and still returns
            // the NoDeal instance itself.
            override fun createFromParcel(parcel: Parcel) = NoDeal.also { parcel.readInt() }

            override fun newArray(size: Int) = arrayOfNulls<NoDeal>(size)
        }
    }

    /**
     * Uses the same placeholder-int layout as NoDeal; the value returned is always the Empty
     * instance.
     */
    object Empty : LegendState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Empty> = object : Parcelable.Creator<Empty> {
            override fun createFromParcel(parcel: Parcel) = Empty.also { parcel.readInt() }

            override fun newArray(size: Int) = arrayOfNulls<Empty>(size)
        }
    }
}
