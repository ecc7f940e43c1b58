/*
 * Holds a section title row for the search controls list under item type 3. The row has a nullable
 * title and an Int divider position, which are parcelled as a String and then an Int.
 */
package com.rentadex.android.prod.controls.search_controls.model

import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.model.SearchControlOptionsItem

data class SearchControlsOptionsTitle(
    val title: String?,
    val dividerPosition: Int
) : Parcelable, SearchControlOptionsItem {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeInt(dividerPosition)
    }

    override fun describeContents(): Int = 0

    override val itemType: Int get() = 3

    companion object CREATOR : Parcelable.Creator<SearchControlsOptionsTitle> {
        /**
         * The title is read before dividerPosition, matching writeToParcel; the two orders have to
         * stay in step or the fields are read from the wrong places.
         */
        override fun createFromParcel(parcel: Parcel) =  
            SearchControlsOptionsTitle(
                title = parcel.readString(),
                dividerPosition = parcel.readInt()
            )
        override fun newArray(size: Int): Array<SearchControlsOptionsTitle?> = arrayOfNulls(size)
    }
}
