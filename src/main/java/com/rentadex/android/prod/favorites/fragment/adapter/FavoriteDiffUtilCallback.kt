/*
 * Extends the hotel room diff callback so favorites lists can also diff header rows, which have
 * item type 1. Each method checks whether both the old and the new item are headers. If they are,
 * it compares them here; otherwise it defers to the parent. Headers match by id and compare
 * contents by data-class equality. Their change payload names which of title and subtitle changed,
 * and FavoritesAdapter reads it during a partial bind.
 */
package com.rentadex.android.prod.favorites.fragment.adapter

import android.os.Bundle
import com.rentadex.android.prod.favorites.fragment.model.FavoriteItem
import com.rentadex.android.prod.favorites.fragment.model.FavoritesHeaderItem
import com.rentadex.android.prod.hotel_room.adapter.HotelRoomDiffUtilCallback

class FavoriteDiffUtilCallback(
    oldItems: List<FavoriteItem>,
    newItems: List<FavoriteItem>
) : HotelRoomDiffUtilCallback<FavoriteItem>(oldItems, newItems) {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // Both sides must be type 1, so a header paired with any other row falls through to the
        // parent's comparison.
        return if (oldItem.itemType == 1 
            && newItem.itemType == 1) {
            (oldItem as FavoritesHeaderItem).id == (newItem as FavoritesHeaderItem).id
        } else super.areItemsTheSame(oldItemPosition, newItemPosition)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        return if (oldItem.itemType == 1 
            && newItem.itemType == 1) {
            oldItem == newItem
        } else super.areContentsTheSame(oldItemPosition, newItemPosition)
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // Header keys go into the same Bundle the parent returns, so one payload can carry the
        // parent's keys and the header keys together.
        val diffBundle = super.getChangePayload(oldItemPosition, newItemPosition) as Bundle

        if (oldItem.itemType == 1 
            && newItem.itemType == 1) {
            val oldHeaderItem = oldItem as FavoritesHeaderItem
            val newHeaderItem = newItem as FavoritesHeaderItem

            // A key is put only when its field differs; for example, the same title with a new
            // subtitle yields a Bundle holding only the subtitle key.
            if (oldHeaderItem.title != newHeaderItem.title) 
                diffBundle.putString("favorites_header_title_diff_key", newHeaderItem.title)

            if (oldHeaderItem.subtitle != newHeaderItem.subtitle) 
                diffBundle.putString("favorites_header_subtitle_diff_key", newHeaderItem.subtitle)
        }

        return diffBundle
    }
}
