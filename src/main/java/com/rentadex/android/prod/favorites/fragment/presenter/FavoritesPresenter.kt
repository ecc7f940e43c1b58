package com.rentadex.android.prod.favorites.fragment.presenter

import com.rentadex.android.prod.favorites.fragment.model.FavoriteItem
import com.rentadex.android.prod.favorites.fragment.model.FavoritesHeaderItem
import com.rentadex.android.prod.hotel_room.model.HotelRoomItem

/**
 * Replaces the element of the list with the same ID as [item], keeping its index. If there is
 * none, the item is inserted at [position], or appended when no position is given.
 * */
fun MutableList<FavoriteItem>.updateItem(item: FavoriteItem, position: Int?) {
    // Get a copy of the list element that is equal to item
    val match = when (item.itemType) {
        // Returns a room item from the list that matches the ID
        0 -> {
            // An item of type 0 must be a HotelRoomItem or this cast throws ClassCastException.
            // Types other than 0 and 1 never match, so they are always inserted.
            val roomItem = item as HotelRoomItem
            filterIsInstance<HotelRoomItem>().find { it.id == roomItem.id }
        }
        // Returns a header item from the list that matches the ID
        1 -> {
            val headerItem = item as FavoritesHeaderItem
            filterIsInstance<FavoritesHeaderItem>().find { it.id == headerItem.id }
        }
        else -> null
    }
    if (match != null) {
        // The index is read before removal so the replacement lands in the same slot. indexOf uses
        // equals, so the first equal element wins.
        val index = indexOf(match)
        remove(match)
        add(index, item)
    } else {
        // position must lie in 0..size or add throws IndexOutOfBoundsException.
        position?.let { add(it, item) } ?: add(item)
    }
}
