/*
 * Holds the server's reply to a deal rating, the refresh_inventory flag, and parcels that flag as
 * an int.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FeaturedDealRatingResponse(@SerializedName("refresh_inventory") val refreshInventory: Boolean) :
    Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (refreshInventory) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeaturedDealRatingResponse> {
            // Any nonzero int reads back as true, which matches the 1 written for true.
            override fun createFromParcel(parcel: Parcel) = FeaturedDealRatingResponse(parcel.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<FeaturedDealRatingResponse>(size)
        }
    }
}
