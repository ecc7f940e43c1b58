package com.rentadex.android.prod.model.perks.reward

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Badge step of a perks reward.
 *
 * @property badgeName Reward Badge Title(Silver, Gold etc)
 * @property badgeSubtitle Reward Badge subtitle which denotes requirements for earning this badge.
 * @property color Reward color for this Badge(Hex Color)
 * @property value Reward value for this Badge
 */
data class PerksRewardBadgeStep(
    @SerializedName("badge_name") val badgeName: String,
    @SerializedName("value") val value: Int,
    @SerializedName("badge_subtitle") private val badgeSubtitle: String,
    @SerializedName("color") val color: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    // Uses field order (name, subtitle, color, value) rather than constructor order
    override fun hashCode(): Int {
        // This covers the same four fields that the generated equals compares, so equal steps
        // still hash alike; only the mixing order differs.
        var result = badgeName.hashCode()
        result = result * 31 + badgeSubtitle.hashCode()
        result = result * 31 + color.hashCode()
        return result * 31 + value.hashCode()
    }

    override fun toString(): String {
        return "PerksRewardBadgeStep(badgeName=$badgeName, badgeSubtitle=$badgeSubtitle, color=$color, value=$value)"
    }

    /**
     * The parcel order is name, subtitle, color, then value as an int, which differs from the
     * constructor order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(badgeName)
            writeString(badgeSubtitle)
            writeString(color)
            writeInt(value)
        }
    }

    companion object CREATOR : Parcelable.Creator<PerksRewardBadgeStep> {
        override fun createFromParcel(parcel: Parcel): PerksRewardBadgeStep {
            // Locals are read in parcel order and only then passed in constructor order, so the
            // two orders must be kept in step.
            val badgeName = parcel.readString()
            val badgeSubtitle = parcel.readString()
            val color = parcel.readString()
            val value = parcel.readInt()
            return PerksRewardBadgeStep(
                badgeName as String,
                value,
                badgeSubtitle as String,
                color as String
            )
        }

        override fun newArray(size: Int): Array<PerksRewardBadgeStep?> {
            return arrayOfNulls(size)
        }
    }
}
