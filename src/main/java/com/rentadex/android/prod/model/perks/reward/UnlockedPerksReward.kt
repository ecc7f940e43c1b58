package com.rentadex.android.prod.model.perks.reward

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import org.joda.time.DateTime

/**
 * Perks Rewards Data Model that are currently unlocked. Contains the reward data
 * as well as badge step data.
 *
 * @property awardedAt Timestamp to capture when this reward was first made available(before redemption)
 * @property disclaimer Disclaimer String for the reward(eg: "Book a RentaDex for two nights within 60 days")
 * @property expiresAt Timestamp to capture expiry of this reward
 * @property id Reward Identifier
 * @property isoCode Currency in which the reward needs to be delivered
 * @property currencySymbol Symbol of currency in which the reward pertains to
 * @property prizeValue Value of the Reward
 * @property steps Badge step for the current reward
 * @property subtitle Reward Subtitle(eg: "You reached gold status")
 * @property termsOfService Information to display the terms and conditions related to this reward
 * @property unlockedAt Timestamp to capture when this reward was unlocked
 */
@Suppress("TooManyFunctions")
data class UnlockedPerksReward(
    @SerializedName("awarded_at") private val awardedAt: DateTime,
    @SerializedName("disclaimer") val disclaimer: String,
    @SerializedName("expires_at") private val expiresAt: DateTime,
    @SerializedName("id") private val id: Int,
    @SerializedName("prize_currency_iso_code") val isoCode: String,
    @SerializedName("prize_currency_symbol") private val currencySymbol: String,
    @SerializedName("prize_value") val prizeValue: Int,
    @SerializedName("steps") val steps: List<PerksRewardBadgeStep>,
    @SerializedName("subtitle") val subtitle: String,
    @SerializedName("terms_of_service") val termsOfService: TermsOfService,
    @SerializedName("unlocked_at") private val unlockedAt: DateTime
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the parcel format, and createFromParcel must read the same sequence.
     * DateTime values go through Java serialization.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeSerializable(awardedAt)
            writeString(disclaimer)
            writeSerializable(expiresAt)
            writeInt(id)
            writeString(isoCode)
            writeString(currencySymbol)
            writeInt(prizeValue)
            // Steps are written as a count followed by each step's fields inline, with no class
            // name. For example, two steps give the int 2, then two runs of three strings and an
            // int.
            writeInt(steps.size)
            steps.forEach { step ->
                step.writeToParcel(dest, flags)
            }
            writeString(subtitle)
            // This is written inline like the steps, so the reader calls
            // TermsOfService.createFromParcel directly.
            termsOfService.writeToParcel(dest, flags)
            writeSerializable(unlockedAt)
        }
    }

    @Suppress("TooManyFunctions")
    companion object CREATOR : Parcelable.Creator<UnlockedPerksReward> {
        override fun createFromParcel(parcel: Parcel): UnlockedPerksReward {
            val awardedAt = parcel.readSerializable() as DateTime
            val disclaimer = parcel.readString()
            val expiresAt = parcel.readSerializable() as DateTime
            val id = parcel.readInt()
            val isoCode = parcel.readString()
            val currencySymbol = parcel.readString()
            val prizeValue = parcel.readInt()
            // The loop must consume exactly stepSize entries or every later field is read from the
            // wrong offset. A count of 0 yields an empty list.
            val stepSize = parcel.readInt()
            val steps = ArrayList<PerksRewardBadgeStep>(stepSize)
            for (i in 0 until stepSize) {
                val step = PerksRewardBadgeStep.createFromParcel(parcel)
                steps.add(step)
            }
            val subtitle = parcel.readString()
            val termsOfService = TermsOfService.createFromParcel(parcel)
            val unlockedAt = parcel.readSerializable() as DateTime
            // Nullable string reads are cast to String, so a null in any of those slots throws
            // here.
            return UnlockedPerksReward(
                awardedAt,
                disclaimer as String,
                expiresAt,
                id,
                isoCode as String,
                currencySymbol as String,
                prizeValue,
                steps,
                subtitle as String,
                termsOfService,
                unlockedAt
            )
        }

        override fun newArray(size: Int): Array<UnlockedPerksReward?> {
            return arrayOfNulls(size)
        }
    }
}
