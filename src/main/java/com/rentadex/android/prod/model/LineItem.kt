/*
 * Holds a title, description and icon URL parsed from JSON by Gson and passed between Android
 * components as a Parcel, with the three strings written and read back in the same order, title
 * first.
 */
package com.rentadex.android.prod.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class LineItem(
        @SerializedName("title")
        private var title: String?,
        @SerializedName("description")
        @JvmField var description: String?,
        @SerializedName("icon_url")
        private var iconUrl: String?
) : Parcelable {

    /**
     * Lets Gson build an all-null instance before filling in whichever fields the JSON contains.
     */
    private constructor() : this(null, null, null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(iconUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LineItem> {
        override fun createFromParcel(parcel: Parcel): LineItem {
            return LineItem(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<LineItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Static CREATOR field that Android uses to rebuild a LineItem from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LineItem> = Creator()
    }
}
