/*
 * Models one hotel entry that Gson fills from the JSON keys in the annotations, and converts it to
 * and from an Android Parcel. A Parcel stores values without names, so the parcel constructor and
 * writeToParcel must keep the same field order. CREATOR lets HotelSearchResult rebuild a Hotel
 * nested inside its own parcel.
 */
package com.rentadex.android.prod.search.activity.model.search_results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.RoomResponse

data class Hotel(
    @SerializedName("badge")
    val badge: Badge,
    @SerializedName("booking_window")
    private val bookingWindow: RoomResponse.BookingWindow,
    @SerializedName("description")
    val description: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("nested")
    private val isNested: Boolean,
    @SerializedName("place_id")
    val placeId: String,
    @SerializedName("place_source")
    val placeSource: String,
    @SerializedName("time_zone_id")
    private val timeZoneId: String,
    @SerializedName("time_zone_offset")
    val timeZoneOffset: Long,
) : Parcelable {
    /**
     * Reads fields in exactly writeToParcel's order, nested objects first; each !! throws if a
     * string comes back null.
     */
    constructor(parcel: Parcel) : this(
        Badge.CREATOR.createFromParcel(parcel),
        RoomResponse.BookingWindow.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        badge.writeToParcel(parcel, flags)
        bookingWindow.writeToParcel(parcel, flags)
        parcel.writeString(description)
        parcel.writeString(name)
        parcel.writeInt(if (isNested) 1 else 0)
        parcel.writeString(placeId)
        parcel.writeString(placeSource)
        parcel.writeString(timeZoneId)
        parcel.writeLong(timeZoneOffset)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Hotel> {
        /**
         * HotelSearchResult calls this directly to read the Hotel embedded mid-way through its
         * parcel.
         */
        override fun createFromParcel(parcel: Parcel): Hotel = Hotel(parcel)

        override fun newArray(size: Int): Array<Hotel?> =
            arrayOfNulls(size)
    }
}
