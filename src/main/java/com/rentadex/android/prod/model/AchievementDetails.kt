/*
 * Holds an achievement's detail screen data from JSON: a title, a description, an optional heading
 * for the unachieved section and a list of per-level items, each of which is also a detail list
 * item. Both types are Parcelable, and each constructor reads fields in the same order
 * writeToParcel writes them. The items list is written as a count followed by each item's own
 * fields. Both classes override hashCode and toString by hand over the same properties the
 * data-class equals compares, so equal objects still hash alike.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.achievement.AchievementDetailItem

data class AchievementDetails(
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("unachieved_section_title") val unachievedSectionTitle: String?,
    @SerializedName("items") val achievementDetailsItems: List<AchievementDetail>
) : Parcelable {

    // Parcel layout: title, description, items, unachievedSectionTitle
    constructor(parcel: Parcel) : this(
        title = parcel.readString()!!,
        description = parcel.readString()!!,
        achievementDetailsItems = parcel.readInt().let { count ->
            ArrayList<AchievementDetail>(count).apply {
                // Reads exactly count items back to back; a count of 0 yields an empty list, and
                // each item consumes four values from the parcel.
                repeat(count) { add(AchievementDetail.CREATOR.createFromParcel(parcel)) }
            }
        },
        unachievedSectionTitle = parcel.readString()
    )

    /**
     * Order here must match the named arguments in the Parcel constructor, which Kotlin evaluates
     * in the order written, not in declaration order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(description)
        out.writeInt(achievementDetailsItems.size)
        // Each item writes its own four fields inline, with no per-item flag, relying on the list
        // holding only non-null items.
        achievementDetailsItems.forEach { it.writeToParcel(out, flags) }
        // Written last with writeString, which accepts null, so a missing section title
        // round-trips as null.
        out.writeString(unachievedSectionTitle)
    }

    override fun describeContents(): Int = 0

    // Items come before the section title here, unlike in the constructor
    override fun hashCode(): Int {
        // Standard 31-multiplier fold; a null section title contributes 0.
        var result = title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + achievementDetailsItems.hashCode()
        result = 31 * result + (unachievedSectionTitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AchievementDetails(title=$title, description=$description, " +
            "achievementDetailsItems=$achievementDetailsItems, unachievedSectionTitle=$unachievedSectionTitle)"
    }

    companion object CREATOR : Parcelable.Creator<AchievementDetails> {
        override fun createFromParcel(parcel: Parcel): AchievementDetails {
            return AchievementDetails(parcel)
        }

        override fun newArray(size: Int): Array<AchievementDetails?> {
            return arrayOfNulls(size)
        }
    }

    data class AchievementDetail(
        @SerializedName("title") val title: String,
        @SerializedName("achieved") val achieved: Boolean,
        @SerializedName("subtitle") val subtitle: String?,
        @SerializedName("image_url") val imageUrl: String
    ) : AchievementDetailItem, Parcelable {

        // Parcel layout: title, subtitle, achieved, imageUrl
        constructor(parcel: Parcel) : this(
            title = parcel.readString()!!,
            subtitle = parcel.readString(),
            achieved = parcel.readInt() != 0,
            imageUrl = parcel.readString()!!
        )

        /**
         * Subtitle precedes achieved here to match the read order in the Parcel constructor;
         * achieved travels as 1 or 0.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            with (out) {
                writeString(title)
                writeString(subtitle)
                writeInt(if (achieved) 1 else 0)
                writeString(imageUrl)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * Every detail item reports type 0.
         */
        override val type: Int
            get() = 0

        // Subtitle comes before achieved here, unlike in the constructor
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            result = 31 * result + achieved.hashCode()
            result = 31 * result + imageUrl.hashCode()
            return result
        }

        override fun toString(): String {
            return "AchievementDetail(title=$title, subtitle=$subtitle, achieved=$achieved, imageUrl=$imageUrl)"
        }

        companion object CREATOR : Parcelable.Creator<AchievementDetail> {
            override fun createFromParcel(parcel: Parcel): AchievementDetail {
                return AchievementDetail(parcel)
            }

            override fun newArray(size: Int): Array<AchievementDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
