/*
 * Holds one room-count choice for the search controls list under item type 2. It crosses a Parcel
 * as a single Int, which writeToParcel writes and createFromParcel reads back.
 */
package com.rentadex.android.prod.controls.search_controls.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.SearchControlOptionsItem

data class SearchControlOptionRoomCount(
    @SerializedName("room_count")
    val roomCount: Int,
) : Parcelable, SearchControlOptionsItem {

    override val itemType: Int get() = 2

    // Parcelable

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(roomCount)
    }

    /**
     * createFromParcel must read fields in the order writeToParcel writes them, so adding a field
     * means changing both sides together.
     */
    companion object CREATOR : Parcelable.Creator<SearchControlOptionRoomCount> {
        override fun createFromParcel(parcel: Parcel): SearchControlOptionRoomCount =
            SearchControlOptionRoomCount(
                roomCount = parcel.readInt(),
            )

        override fun newArray(size: Int): Array<SearchControlOptionRoomCount?> = arrayOfNulls(size)
    }
}
