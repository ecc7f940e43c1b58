/*
 * A parcelable summary entry with a required description, an HTML flag and an optional title and
 * icon URL, tagged with kind id 1 through the base class. writeToParcel writes description, title,
 * iconUrl, then the flag, and Creator.createFromParcel reads them back in exactly that order, so
 * any new field has to be added to both at the same position. Equality, hashing and toString cover
 * all four fields.
 */
package com.rentadex.android.prod.activity.hotels.elaborate.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
class SummaryAdditionalInfoItem(
    val description: String,
    val isHtml: Boolean,
    val title: String?,
    val iconUrl: String?
) : AdditionalInfoItem(1) {

    /**
     * Builds a plain-text entry with no title and no icon.
     */
    constructor(description: String) : this(description, false, null, null)

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(description)
        out.writeString(title)
        out.writeString(iconUrl)
        // Written as 1 or 0; on reading, any nonzero value becomes true.
        out.writeInt(if (isHtml) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SummaryAdditionalInfoItem) {
            return false
        }
        return description == other.description && title == other.title && iconUrl == other.iconUrl &&
            isHtml == other.isHtml
    }

    /**
     * A null title or icon URL contributes 0, so two items with the same nulls hash alike, as
     * equals requires.
     */
    override fun hashCode(): Int {
        var result = description.hashCode()
        result = result * 31 + (title?.hashCode() ?: 0)
        result = result * 31 + (iconUrl?.hashCode() ?: 0)
        result = result * 31 + isHtml.hashCode()
        return result
    }

    override fun toString(): String {
        return "SummaryAdditionalInfoItem(description=$description, title=$title, iconUrl=$iconUrl, isHtml=$isHtml)"
    }

    class Creator : Parcelable.Creator<SummaryAdditionalInfoItem> {
        override fun createFromParcel(parcel: Parcel): SummaryAdditionalInfoItem {
            // Only the description is required; a null at this position throws, while title and
            // icon may come back null.
            val description = parcel.readString()!!
            val title = parcel.readString()
            val iconUrl = parcel.readString()
            val isHtml = parcel.readInt() != 0
            return SummaryAdditionalInfoItem(
                description = description,
                isHtml = isHtml,
                title = title,
                iconUrl = iconUrl
            )
        }

        override fun newArray(size: Int): Array<SummaryAdditionalInfoItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Makes CREATOR a real static field, which is what the parcel reader looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SummaryAdditionalInfoItem> = Creator()
    }
}
