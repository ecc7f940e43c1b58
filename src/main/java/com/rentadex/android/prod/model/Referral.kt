/*
 * Groups a referral's personalized message, share channels, program details and optional version,
 * filled by Gson. Parceling calls each nested type's writeToParcel and CREATOR directly instead of
 * writeParcelable, so no class markers are written and reading depends only on matching order:
 * message, channel count and channels, details, version.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Referral(
    @SerializedName("personalized_message")
    val personalizedMessage: PersonalizedMessage,
    @SerializedName("share_channels")
    private val shareChannels: List<ShareChannel>,
    @SerializedName("program_details")
    val programDetails: ReferralProgramDetails,
    @SerializedName("version") val version: String?): Parcelable {

    @Suppress("UNCHECKED_CAST")
    val shareChannelsHash: LinkedHashMap<String, ShareChannel> get() {
        // Rebuilt on every access; the cast relies on associateBy producing a LinkedHashMap, which
        // keeps list order, and a later channel with a duplicate name replaces an earlier one.
        return shareChannels.associateBy({it.name}, {it}) as LinkedHashMap<String, ShareChannel>
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with (out) {
        personalizedMessage.writeToParcel(out, flags)
        // Count followed by each channel, without per-item markers
        writeInt(shareChannels.size)
        shareChannels.forEach { it.writeToParcel(out, flags) }
        programDetails.writeToParcel(out, flags)
        writeString(version)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Referral> {
            override fun createFromParcel(parcel: Parcel) = with (parcel) {
                val personalizedMessage = PersonalizedMessage.CREATOR.createFromParcel(parcel)
                // The count written before the channels says how many channel records follow.
                val size = readInt()
                val shareChannels = ArrayList<ShareChannel>(size)
                repeat(size) { shareChannels.add(ShareChannel.CREATOR.createFromParcel(parcel)) }
                // Arguments are evaluated left to right, so the details are read after the
                // channels and the version string last, matching writeToParcel.
                Referral(
                    personalizedMessage,
                    shareChannels,
                    ReferralProgramDetails.CREATOR.createFromParcel(parcel),
                    readString())
            }

            override fun newArray(size: Int) = arrayOfNulls<Referral>(size)
        }
    }

}
