/*
 * Carries a partner booking confirmation, mapped from JSON by Gson and parcelled in constructor
 * order. It holds the partner name, the confirmation code, and an optional itinerary id and
 * disclaimer.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GatewayConfirmationDetails(
    @SerializedName("partner") val partner: String,
    @SerializedName("confirmation_code") val confirmationCode: String,
    @SerializedName("itinerary_id") val itineraryId: String?,
    @SerializedName("third_party_disclaimer") val thirdPartyDisclaimer: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GatewayConfirmationDetails> = Creator()
    }

    class Creator : Parcelable.Creator<GatewayConfirmationDetails> {
        override fun createFromParcel(parcel: Parcel): GatewayConfirmationDetails {
            // Reads the four strings in the order writeToParcel writes them. Partner and
            // confirmation code are asserted non-null; the other two may come back null.
            return GatewayConfirmationDetails(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GatewayConfirmationDetails?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(partner)
        parcel.writeString(confirmationCode)
        // The nullable strings can be written directly, since Parcel.writeString accepts null and
        // readString returns it.
        parcel.writeString(itineraryId)
        parcel.writeString(thirdPartyDisclaimer)
    }
}
