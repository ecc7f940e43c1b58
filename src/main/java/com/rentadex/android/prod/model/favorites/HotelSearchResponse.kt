/*
 * Wraps the hotels list of a search response and makes it Parcelable. writeToParcel stores the
 * count and then each HotelSearchResult through its own writeToParcel. createFromParcel reads the
 * count and rebuilds each entry with HotelSearchResult.CREATOR, so both sides must keep the same
 * field order.
 */
package com.rentadex.android.prod.model.favorites

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HotelSearchResponse(
    @SerializedName("hotels") val hotels: List<HotelSearchResult>
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HotelSearchResponse> {
            override fun newArray(size: Int): Array<HotelSearchResponse?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): HotelSearchResponse {
                return HotelSearchResponse(
                    mutableListOf<HotelSearchResult>().apply {
                        val size = source.readInt()
                        for (i in 0 until size) {
                            // Each entry is read from the same parcel in turn, so every
                            // HotelSearchResult must consume exactly what it wrote.
                            add(HotelSearchResult.CREATOR.createFromParcel(source))
                        }
                    }
                )
            }
        }
    }

    constructor() : this(listOf())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Size first, so createFromParcel knows how many hotels follow
        out.writeInt(hotels.size)
        hotels.forEach {
            it.writeToParcel(out, flags)
        }
    }
}
