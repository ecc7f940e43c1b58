/*
 * Holds a suggestion made of an optional market and a location string, and writes it to and
 * rebuilds it from an Android Parcel. The parcel layout is an int presence flag, then the market's
 * own fields if one is set, then the string. The Parcel constructor reads back in exactly that
 * order, so any change to writeToParcel must be mirrored there.
 */
package com.rentadex.android.prod.search.activity.model.suggestions

import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.search.activity.model.SearchItem

data class CurrentLocationSearchSuggestion(
    val market: Market?,
    val currentLocationString: String
) : SearchItem, Parcelable {

    /**
     * Declared in the class body, so it is left out of equals, hashCode and copy's parameters and
     * is always derived from the constructor values: the market's display name if a market is set,
     * otherwise the raw location string.
     */
    val displayName: String = market?.displayName ?: currentLocationString

    override val itemType: Int
        get() = 1

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrentLocationSearchSuggestion> =
            object : Parcelable.Creator<CurrentLocationSearchSuggestion> {
                override fun createFromParcel(parcel: Parcel) = CurrentLocationSearchSuggestion(parcel)
                override fun newArray(size: Int): Array<CurrentLocationSearchSuggestion?> = arrayOfNulls(size)
            }
    }

    /**
     * Reads the flag written by writeToParcel: 0 means no market, and any other value lets
     * Market.CREATOR consume the market's fields next. The string is asserted non-null, so a
     * parcel holding null there throws.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Market.CREATOR.createFromParcel(parcel),
        parcel.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A leading flag marks whether a market follows
        if (market == null) {
            writeInt(0)
        } else {
            writeInt(1)
            market.writeToParcel(this, flags)
        }
        writeString(currentLocationString)
    }

    override fun describeContents() = 0
}
