/*
 * Wraps a Hotel with icon and type strings as one search list entry. It is parcelled as iconType,
 * then the nested Hotel, then type, and read back in that same order.
 */
package com.rentadex.android.prod.search.activity.model.search_results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class HotelSearchResult(
    @SerializedName("icon_type") val iconType: String?,
    @SerializedName("result") val result: Hotel,
    @SerializedName("type") private val type: String
) : SearchResult(), Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        Hotel.createFromParcel(parcel),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconType)
        result.writeToParcel(parcel, flags)
        parcel.writeString(type)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HotelSearchResult> {
        override fun createFromParcel(parcel: Parcel): HotelSearchResult = HotelSearchResult(parcel)

        override fun newArray(size: Int): Array<HotelSearchResult?> =
            arrayOfNulls(size)
    }

    /**
     * The value is fixed for the class and does not depend on any field values.
     */
    override val itemType: Int get() = 3
}
