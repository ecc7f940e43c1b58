/*
 * Wraps a list of getaway destinations as a single search item with item type 5, and parcels it as
 * a count followed by each destination in its own parcel layout.
 */
package com.rentadex.android.prod.search.activity.model.suggestions

import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.search.activity.model.SearchItem
import java.util.ArrayList

data class LocalGetawaySearchSuggestionDestinations(
    val destinations: List<LocalGetawaySearchSuggestionDestination>
) : SearchItem, Parcelable {

    override val itemType: Int
        get() = 5

    companion object CREATOR : Parcelable.Creator<LocalGetawaySearchSuggestionDestinations> {
        override fun createFromParcel(parcel: Parcel) = LocalGetawaySearchSuggestionDestinations(parcel)
        override fun newArray(size: Int): Array<LocalGetawaySearchSuggestionDestinations?> = arrayOfNulls(size)
    }

    /**
     * The leading count sizes the list and sets how many destinations are read, so 3 reads three
     * records. A count of 0 gives an empty list.
     */
    private constructor(parcel: Parcel) : this(
        destinations = parcel.readInt().let { size ->
            ArrayList<LocalGetawaySearchSuggestionDestination>(size).also { list ->
                repeat(size) { list.add(LocalGetawaySearchSuggestionDestination.CREATOR.createFromParcel(parcel)) }
            }
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written before the elements so the constructor knows how many destinations follow.
        dest.writeInt(destinations.size)
        destinations.forEach { it.writeToParcel(dest, flags) }
    }
}
