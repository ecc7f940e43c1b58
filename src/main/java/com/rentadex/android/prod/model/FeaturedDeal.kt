/*
 * Models a featured deal received as JSON, with its price, savings, expiry and rating feedback
 * options, and passes it between Android components as a Parcelable. writeToParcel and CREATOR
 * must handle the fields in the same order. The nullable expiry is stored through Java
 * serialization. The nullable feedback list is written as a presence flag, a count and each
 * element's own parcel form. The custom copy returns an unlocked version of the deal.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import org.joda.time.DateTime

data class FeaturedDeal(
    @SerializedName("action_text") val actionText: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("expires_at") val expiresAt: DateTime?,
    @SerializedName("ht_price") private val price: Int,
    @SerializedName("image_url") private val imageUrl: String?,
    @SerializedName("rating_options") val feedbackOptions: List<FeaturedDealRatingFeedback>?,
    @SerializedName("savings_amount") private val savingsAmount: Int,
    @SerializedName("state") val state: String,
    @SerializedName("title") val title: String?,
    @SerializedName("type") val type: String,
    @SerializedName("unlock_url") val unlockUrl: String?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(actionText)
            writeString(description)
            // This relies on DateTime being Serializable; a null expiry is written as null and
            // read back as null.
            writeSerializable(expiresAt)
            writeInt(price)
            writeString(imageUrl)
            // The list is written as 0 when it is null; otherwise it is 1, then the size, then
            // each item, so two options write 1, 2, item, item.
            if (feedbackOptions == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(feedbackOptions.size)
                feedbackOptions.forEach {
                    it.writeToParcel(this, flags)
                }
            }
            // The fixed order resumes after the list so that savingsAmount lines up with the
            // matching readInt in CREATOR.
            writeInt(savingsAmount)
            writeString(state)
            writeString(title)
            writeString(type)
            writeString(unlockUrl)
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<FeaturedDeal> {
            override fun createFromParcel(parcel: Parcel) = FeaturedDeal(
                actionText = parcel.readString(),
                description = parcel.readString(),
                expiresAt = parcel.readSerializable() as DateTime?,
                price = parcel.readInt(),
                imageUrl = parcel.readString(),
                feedbackOptions = if (parcel.readInt() == 0) {
                    null
                } else {
                    // Reads the count first, then builds that many items in order from the same
                    // parcel.
                    MutableList(parcel.readInt()) {
                        FeaturedDealRatingFeedback.CREATOR.createFromParcel(parcel)
                    }
                },
                savingsAmount = parcel.readInt(),
                state = parcel.readString()!!,
                title = parcel.readString(),
                type = parcel.readString()!!,
                unlockUrl = parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<FeaturedDeal>(size)
        }
    }

    // Copies this deal as unlocked, dropping the unlock URL
    fun copy(
        expiresAt: DateTime? = this.expiresAt,
        feedbackOptions: List<FeaturedDealRatingFeedback>? = this.feedbackOptions
    ) = FeaturedDeal(
        actionText = actionText,
        description = description,
        expiresAt = expiresAt,
        price = price,
        imageUrl = imageUrl,
        feedbackOptions = feedbackOptions,
        savingsAmount = savingsAmount,
        state = "unlocked",
        title = title,
        type = type,
        unlockUrl = null
    )
}
