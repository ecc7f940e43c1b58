/*
 * Carries two city-list URLs read by Gson and moves them through a Parcel. The inventory URL is
 * private and nullable, while the market-cities URL is required, and both are written and read in
 * that same order.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 *  Config holding the URLs for the popular market cities and the inventory cities
 */
data class SuggestedCitiesConfig(
    @SerializedName("inventory_url") private val inventoryUrl: String?,
    @SerializedName("popular_market_cities_url") val marketCitiesUrl: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SuggestedCitiesConfig> {
            // The order matches writeToParcel: inventoryUrl comes first, then marketCitiesUrl,
            // which is asserted non-null on read.
            override fun createFromParcel(source: Parcel) = SuggestedCitiesConfig(
                source.readString(),
                source.readString()!!
            )

            override fun newArray(size: Int): Array<SuggestedCitiesConfig?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(inventoryUrl)
        writeString(marketCitiesUrl)
    }
}
