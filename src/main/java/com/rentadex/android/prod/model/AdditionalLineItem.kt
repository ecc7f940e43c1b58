/*
 * Carries a line item's currency, description, tooltip text, type and integer value, mapped from
 * JSON keys by Gson through the SerializedName annotations, and makes it Parcelable so it can be
 * passed between Android components. writeToParcel and Creator.createFromParcel must keep the same
 * field order, four strings and then the int, or values land in the wrong fields.
 */
package com.rentadex.android.prod.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class AdditionalLineItem(
        @SerializedName("currency")
        @JvmField val currency: String?,
        @SerializedName("description")
        @JvmField val description: String?,
        @SerializedName("tooltip_text")
        @JvmField val tooltipText: String?,
        @SerializedName("type")
        @JvmField val type: String?,
        @SerializedName("value")
        @JvmField val value: Int
) : Parcelable {

    /**
     * Gives Gson a no-argument constructor, so fields absent from the JSON keep these defaults of
     * null and 0.
     */
    private constructor() : this(null, null, null, null, 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currency)
        parcel.writeString(description)
        parcel.writeString(tooltipText)
        parcel.writeString(type)
        parcel.writeInt(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AdditionalLineItem> {
        override fun createFromParcel(parcel: Parcel): AdditionalLineItem {
            return AdditionalLineItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AdditionalLineItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a real static field, which is where Android looks for the
         * Parcelable factory.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AdditionalLineItem> = Creator()
    }
}
