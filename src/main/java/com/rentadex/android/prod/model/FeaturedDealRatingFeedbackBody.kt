/*
 * Sends the chosen improvement reasons for a rating as the rating_improvement list, and parcels
 * them as a string list.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FeaturedDealRatingFeedbackBody(@SerializedName("rating_improvement") private val reasons: List<String>) :
    Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(reasons)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeaturedDealRatingFeedbackBody> {
            // createStringArrayList returns null only if a null list was written, and reasons is
            // non-null, so !! holds for parcels written by this class.
            override fun createFromParcel(parcel: Parcel) =
                FeaturedDealRatingFeedbackBody(parcel.createStringArrayList()!!)

            override fun newArray(size: Int) = arrayOfNulls<FeaturedDealRatingFeedbackBody>(size)
        }
    }
}
