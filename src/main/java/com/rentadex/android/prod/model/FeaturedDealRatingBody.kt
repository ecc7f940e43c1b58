/*
 * Wraps one positive or negative rating for a featured deal, sent as positive_rating, and parcels
 * it as a single int.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FeaturedDealRatingBody(@SerializedName("positive_rating") private val positiveRating: Boolean) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stores true as 1 and false as 0; the reader treats any nonzero value as true.
        parcel.writeInt(if (positiveRating) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeaturedDealRatingBody> {
            override fun createFromParcel(parcel: Parcel) = FeaturedDealRatingBody(parcel.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<FeaturedDealRatingBody>(size)
        }
    }
}
