/*
 * Favorites list rows: parcelable room items distinguished by their itemType value.
 */
package com.rentadex.android.prod.favorites.fragment.model

import android.os.Parcelable

import com.rentadex.android.prod.model.RoomItem

interface FavoriteItem: RoomItem, Parcelable {
    override val itemType: Int
}
