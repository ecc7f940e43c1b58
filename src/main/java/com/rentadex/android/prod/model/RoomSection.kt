/*
 * Represents a section header in a room list. It is keyed by a required id and has an optional
 * label, reports item type 1 and uses its id as its section id. Parceling writes the id, then the
 * label.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RoomSection(
        @SerializedName("id") val id: String,
        @SerializedName("label") val label: String?) : RoomItem, Parcelable {

    // Item type for section headers
    override val itemType: Int
        get() = 1

    /**
     * Narrows the inherited nullable type to String, since id is never null.
     */
    override val sectionId: String
        get() = id

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(label)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<RoomSection> = object : Parcelable.Creator<RoomSection> {
            override fun createFromParcel(source: Parcel): RoomSection {
                // The id is read with !!, so a parcel whose first string is null throws instead of
                // building a header.
                return RoomSection(source.readString()!!, source.readString())
            }

            override fun newArray(size: Int): Array<RoomSection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
