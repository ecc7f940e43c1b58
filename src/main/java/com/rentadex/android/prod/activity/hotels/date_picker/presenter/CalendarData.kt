/*
 * Holds a list of calendar deals and an optional ISO code as a Parcelable value that is compared
 * and hashed by both fields. writeToParcel writes the deal count, then each deal, then the code.
 * The Parcel constructor reads back the same sequence, so the two must change together.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.presenter

import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.model.deals.CalendarDeal

class CalendarData(
    val deals: List<CalendarDeal>,
    val isoCode: String?
) : Parcelable {

    /**
     * Presizes the list to the written count and reads exactly that many deals; for a count of 2,
     * it reads two CalendarDeal records before the code.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { size ->
            ArrayList<CalendarDeal>(size).apply {
                repeat(size) { add(CalendarDeal.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(deals.size)
            for (deal in deals) {
                deal.writeToParcel(this, flags)
            }
            writeString(isoCode)
        }
    }

    override fun describeContents() = 0

    override fun toString(): String {
        return "CalendarData(deals=$deals, isoCode=$isoCode)"
    }

    override fun hashCode(): Int {
        var result = deals.hashCode()
        // A null code adds 0, so equal data always gives the same hash.
        result = 31 * result + (isoCode?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so an object of any other type is never equal.
        if (other?.javaClass != javaClass) return false

        other as CalendarData

        if (deals != other.deals) return false
        if (isoCode != other.isoCode) return false

        return true
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CalendarData> {

            override fun createFromParcel(parcel: Parcel): CalendarData {
                return CalendarData(parcel)
            }

            override fun newArray(size: Int): Array<CalendarData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
