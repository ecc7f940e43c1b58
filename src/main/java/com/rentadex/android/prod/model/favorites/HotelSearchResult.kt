package com.rentadex.android.prod.model.favorites

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.HotelCategory

/**
 * A hotel found by name in the favorites hotel search: enough to list it and to add it to the
 * favorites.
 */
data class HotelSearchResult(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("address") val address: String?,
    @SerializedName("category") val categoryName: String?
) : Parcelable {

    val category: HotelCategory
        get() = HotelCategory.getHotelCategory(categoryName)

    override fun describeContents(): Int = 0

    /**
     * Id, name, address, category name; CREATOR reads them in this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(address)
        out.writeString(categoryName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HotelSearchResult> {
            override fun createFromParcel(source: Parcel): HotelSearchResult =
                HotelSearchResult(source.readString()!!, source.readString()!!, source.readString(), source.readString())

            override fun newArray(size: Int): Array<HotelSearchResult?> = arrayOfNulls(size)
        }
    }
}
