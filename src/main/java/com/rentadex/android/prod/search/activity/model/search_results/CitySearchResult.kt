/*
 * Wraps a City as a search list entry with itemType 0, an optional icon type and a type string.
 * Parceling writes the icon type, then the City inline, then type, and Creator reads them back in
 * that order.
 */
package com.rentadex.android.prod.search.activity.model.search_results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CitySearchResult(
        @SerializedName("icon_type")
        val iconType: String?,
        @SerializedName("result")
        val result: City,
        @SerializedName("type")
        private val type: String
) : SearchResult(), Parcelable {
    override val itemType: Int
        get() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(iconType)
        // The City's fields sit inline here, so any change to City's parcel layout shifts where
        // type is read.
        result.writeToParcel(out, flags)
        out.writeString(type)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CitySearchResult> = Creator()
    }

    class Creator : Parcelable.Creator<CitySearchResult> {
        override fun createFromParcel(parcel: Parcel): CitySearchResult {
            return CitySearchResult(
                    parcel.readString(),
                    City.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CitySearchResult?> {
            return arrayOfNulls(size)
        }
    }
}
