@file:JvmName("FavoritesKt")

package com.rentadex.android.prod.activity.favorites

import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.favorites.FavoriteHotels

/** The favorites of a customer who has none (or before they are loaded). */
@JvmField
val EMPTY_FAVORITES = FavoriteHotels()

fun emptyFavorites(): Favorites = Favorites(EMPTY_FAVORITES)

/**
 * The customer's favorite hotels as the hotel list sees them: a room is a favorite when its hotel
 * id is among the favorite hotel ids.
 */
data class Favorites(val favoriteHotels: FavoriteHotels) : Parcelable {

    fun isAFavorite(room: Room): Boolean = favoriteHotels.contains(room.hotelId)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        favoriteHotels.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Favorites> {
            override fun createFromParcel(source: Parcel): Favorites =
                Favorites(FavoriteHotels.CREATOR.createFromParcel(source))

            override fun newArray(size: Int): Array<Favorites?> = arrayOfNulls(size)
        }
    }
}
