/*
 * Holds the search entries that Gson fills from the results key, and parcels them as a count
 * followed by each entry.
 */
package com.rentadex.android.prod.search.activity.model.search_results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SearchResults(
    @SerializedName("results")
    val results: List<SearchResult>,
) : Parcelable {
    // Items are read back as individual parcelables, each carrying its own concrete class
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) {
            // readParcelable uses this loader to find each entry's class from its written name.
            // For example, if two results were written, List(2) performs two such reads.
            parcel.readParcelable<SearchResult>(SearchResults::class.java.classLoader)
        } as List<SearchResult>
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count is written first so the constructor knows how many entries to read.
        parcel.writeInt(results.size)
        for (result in results) {
            parcel.writeParcelable(result, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SearchResults> {
        override fun createFromParcel(parcel: Parcel): SearchResults = SearchResults(parcel)

        override fun newArray(size: Int): Array<SearchResults?> = arrayOfNulls(size)
    }
}
