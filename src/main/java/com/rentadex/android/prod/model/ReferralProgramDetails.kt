/*
 * Holds a referral program's description, sender and receiver amounts, minimum spend and tag,
 * filled by Gson. Referral writes this object inline through writeToParcel, so this string, int,
 * int, int, string layout is also part of every Referral parcel.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ReferralProgramDetails(
    @SerializedName("description") val description: String,
    @SerializedName("sender_amount") val senderAmount: Int,
    @SerializedName("receiver_amount") val receiverAmount: Int,
    @SerializedName("minimum_spend") val minimumSpend: Int,
    @SerializedName("tag") val tag: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with (out) {
        writeString(description)
        // The three ints share a type, so swapping their order on either side would silently
        // exchange the amounts.
        writeInt(senderAmount)
        writeInt(receiverAmount)
        writeInt(minimumSpend)
        writeString(tag)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReferralProgramDetails> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                ReferralProgramDetails(
                    readString(),
                    readInt(),
                    readInt(),
                    readInt(),
                    readString())
            }

            override fun newArray(size: Int) = arrayOfNulls<ReferralProgramDetails>(size)
        }
    }
}
