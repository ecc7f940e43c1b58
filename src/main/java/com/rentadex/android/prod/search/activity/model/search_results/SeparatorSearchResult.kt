/*
 * A search list entry that carries only a type string and is parcelled as that single string.
 */
package com.rentadex.android.prod.search.activity.model.search_results

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SeparatorSearchResult(
    @SerializedName("type") private val type: String
) : SearchResult(), Parcelable {
    /**
     * The !! throws if the parcel returns null where the type string is expected.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SeparatorSearchResult> {
        override fun createFromParcel(parcel: Parcel): SeparatorSearchResult = SeparatorSearchResult(parcel)

        override fun newArray(size: Int): Array<SeparatorSearchResult?> =
            arrayOfNulls(size)
    }

    /**
     * The value is fixed for the class, so every separator reports 8 whatever its type string
     * holds.
     */
    override val itemType: Int get() = 8
}
