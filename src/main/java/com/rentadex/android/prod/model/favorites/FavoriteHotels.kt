/*
 * Stores favorite hotel ids from the JSON key favorite_hotel_ids as Ints, but callers pass and
 * read them as Strings. add and contains convert between the two forms, and writeToParcel writes
 * the count and then each Int in the order CREATOR reads them back.
 */
package com.rentadex.android.prod.model.favorites

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FavoriteHotels(
    @SerializedName("favorite_hotel_ids") private var internalFavoriteHotelIds: List<Int>
): Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FavoriteHotels> {
            override fun newArray(size: Int): Array<FavoriteHotels?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): FavoriteHotels {
                return FavoriteHotels(
                    mutableListOf<Int>().apply {
                        val size = source.readInt()
                        for (i in 0 until size) {
                            add(source.readInt())
                        }
                    }
                )
            }
        }
    }

    constructor(): this(listOf())

    fun add(favoriteHotelId: String) {
        // toInt throws NumberFormatException on a non-numeric id. The list is replaced by a new
        // one with the id appended, and duplicates are kept.
        internalFavoriteHotelIds = internalFavoriteHotelIds + favoriteHotelId.toInt()
    }

    fun contains(favoriteHotelId: String): Boolean {
        // Matches against each Int's toString, so "7" finds a stored 7 but "07" does not.
        return favoriteHotelIds.contains(favoriteHotelId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Gets the favorite hotel IDs as strings.
     */
    val favoriteHotelIds: List<String>
        get() {
            return internalFavoriteHotelIds.map { it.toString() }.toList()
        }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Size first, so createFromParcel knows how many ids follow
        out.writeInt(internalFavoriteHotelIds.size)
        internalFavoriteHotelIds.forEach {
            out.writeInt(it)
        }
    }
}
