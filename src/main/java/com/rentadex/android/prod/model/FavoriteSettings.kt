/*
 * Carries a favorites limit and collection ids from JSON, and writes them to a parcel with the
 * nullable max stored as a presence flag followed by its value. createFromParcel must read the
 * fields in the same order that writeToParcel writes them.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FavoriteSettings(
    @SerializedName("max") val max: Int?,
    @SerializedName("collection_type") private val collectionType: String?,
    @SerializedName("collection_id") val collectionId: String?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // A 0 flag marks null, and no value follows it; a max of 5 writes 1 and then 5.
            if (max == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(max)
            }
            writeString(collectionType)
            writeString(collectionId)
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<FavoriteSettings> {
            override fun createFromParcel(parcel: Parcel) = FavoriteSettings(
                max = if (parcel.readInt() == 0) null else parcel.readInt(),
                collectionType = parcel.readString(),
                collectionId = parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<FavoriteSettings>(size)
        }
    }
}
