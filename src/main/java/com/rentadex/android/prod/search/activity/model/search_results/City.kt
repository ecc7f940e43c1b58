/*
 * City data as Gson builds it from the named JSON keys, including a booking window and time zone
 * fields, made Parcelable so it can travel inside CitySearchResult. writeToParcel and Creator must
 * list the fields in exactly the same order, with the nested booking window first.
 */
package com.rentadex.android.prod.search.activity.model.search_results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.RoomResponse

data class City(
    @SerializedName("booking_window")
    private val bookingWindow: RoomResponse.BookingWindow,
    @SerializedName("name")
    val name: String,
    @SerializedName("nested")
    val isNested: Boolean,
    @SerializedName("place_id")
    val placeId: String,
    @SerializedName("place_source")
    val placeSource: String,
    @SerializedName("slug")
    private val slug: String,
    @SerializedName("time_zone_id")
    private val timeZoneId: String,
    @SerializedName("time_zone_offset")
    val timeZoneOffset: Long
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The booking window is written inline without a class name, so the reader must call
        // BookingWindow.CREATOR directly at this same position.
        bookingWindow.writeToParcel(out, flags)
        out.writeString(name)
        // The Boolean is stored as an int: true gives 1, and the reader maps any nonzero value
        // back to true.
        out.writeInt(if (isNested) 1 else 0)
        out.writeString(placeId)
        out.writeString(placeSource)
        out.writeString(slug)
        out.writeString(timeZoneId)
        out.writeLong(timeZoneOffset)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<City> = Creator()
    }

    class Creator : Parcelable.Creator<City> {
        override fun createFromParcel(parcel: Parcel): City {
            return City(
                RoomResponse.BookingWindow.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<City?> {
            return arrayOfNulls(size)
        }
    }
}
