package com.rentadex.android.prod.model.perks.reward

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Perks Rewards Data Model that are currently locked.
 *
 * @property awardedAt Timestamp to capture when this reward was first made available(before redemption)
 * @property expiresAt Timestamp to capture expiry of this reward.
 * @property id Reward Identifier
 * @property unlockUrl unlock_url to redeem locked rewards
 */
data class LockedPerksReward(
    @SerializedName("awarded_at") private val awardedAt: String,
    @SerializedName("expires_at") private val expiresAt: String,
    @SerializedName("id") private val id: String,
    @SerializedName("prize_currency_iso_code") private val isoCode: String,
    @SerializedName("prize_currency_symbol") private val currencySymbol: String,
    @SerializedName("unlock_url") val unlockUrl: String
) : Parcelable {

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in declaration order, and createFromParcel reads them back by position,
     * so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(awardedAt)
            writeString(expiresAt)
            writeString(id)
            writeString(isoCode)
            writeString(currencySymbol)
            writeString(unlockUrl)
        }
    }

    companion object CREATOR : Parcelable.Creator<LockedPerksReward> {
        override fun createFromParcel(parcel: Parcel): LockedPerksReward {
            // Arguments map to the constructor by position. A null string read from the parcel
            // fails the cast and throws instead of building a reward.
            return LockedPerksReward(
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String
            )
        }

        override fun newArray(size: Int): Array<LockedPerksReward?> {
            return arrayOfNulls(size)
        }
    }
}
