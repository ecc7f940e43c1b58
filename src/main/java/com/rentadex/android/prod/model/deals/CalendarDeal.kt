/*
 * Describes one calendar date's deal: its category and an optional price, which Gson reads from
 * "date", "category" and "price". writeToParcel and CREATOR share a fixed field order: date,
 * category name, presence flag, then price. Both must change together.
 */
package com.rentadex.android.prod.model.deals

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import org.joda.time.LocalDate

data class CalendarDeal(

        @SerializedName("date") val date: LocalDate,
        @SerializedName("category") val category: DealCategory,
        @SerializedName("price") val displayPrice: Double?

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(date)
        // Writes the enum constant name, not its Gson serialized name, because valueOf in CREATOR
        // matches constant names.
        parcel.writeString(category.name)
        // The 0/1 int flag lets a null price round-trip. When the reader sees 0 it reads no
        // double.
        if (displayPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(displayPrice)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<CalendarDeal> = object : Parcelable.Creator<CalendarDeal> {
            override fun createFromParcel(parcel: Parcel): CalendarDeal {
                return CalendarDeal(
                        parcel.readSerializable() as LocalDate,
                        DealCategory.valueOf(parcel.readString()!!),
                        if (parcel.readInt() == 0) null else parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<CalendarDeal?> {
                return arrayOfNulls(size)
            }
        }

    }

}
