/*
 * Holds a rate's title, description, text and deadline, all strings filled by Gson, and parcels
 * them as four strings in declaration order.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Rate(
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("text")
    private val text: String,
    @SerializedName("deadline")
    val deadlineDate: String) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is title, description, text, deadline; createFromParcel relies on it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with (out) {
        writeString(title)
        writeString(description)
        writeString(text)
        writeString(deadlineDate)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Rate> {
            override fun createFromParcel(parcel: Parcel) = with (parcel) {
                // Positional: arguments map to title, description, text and deadline in that
                // order.
                Rate(readString(), readString(), readString(), readString())
            }

            override fun newArray(size: Int) = arrayOfNulls<Rate>(size)
        }
    }

}
