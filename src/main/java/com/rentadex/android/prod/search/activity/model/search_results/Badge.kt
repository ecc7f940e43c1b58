/*
 * Badge colours and text, filled by Gson from the serialized names and passed around as a
 * Parcelable of three strings.
 */
package com.rentadex.android.prod.search.activity.model.search_results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Badge(
    @SerializedName("background_color")
    val backgroundColor: String,

    @SerializedName("text")
    val text: String,

    @SerializedName("text_color")
    val textColor: String
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(backgroundColor)
        out.writeString(text)
        out.writeString(textColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Badge> = Creator()
    }

    class Creator : Parcelable.Creator<Badge> {
        override fun createFromParcel(parcel: Parcel): Badge {
            // Reads the strings in the order writeToParcel wrote them. Every field is non-null, so
            // !! expects each one to be present.
            return Badge(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Badge?> {
            return arrayOfNulls(size)
        }
    }

}
