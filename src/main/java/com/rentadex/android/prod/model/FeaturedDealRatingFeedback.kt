/*
 * Represents one feedback option for a deal rating, an id and a message that both default to null,
 * parcelled as two strings. FeaturedDeal parcels a list of these by calling writeToParcel and
 * CREATOR directly, so their field order must stay matched.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FeaturedDealRatingFeedback(
    @SerializedName("id") val id: String? =null,
    @SerializedName("message") val message: String? = null
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(message)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeaturedDealRatingFeedback> {
            override fun createFromParcel(parcel: Parcel) = FeaturedDealRatingFeedback(
                id = parcel.readString(),
                message = parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<FeaturedDealRatingFeedback>(size)
        }
    }
}
