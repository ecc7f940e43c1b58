/*
 * Tells DiffUtil how an old and a new favorites list differ, where the items may be Rooms or other
 * objects. Rooms count as the same item when their ids match. Any other items are compared with
 * equals for both checks.
 */
package com.rentadex.android.prod.activity.favorites.adapter

import androidx.recyclerview.widget.DiffUtil
import com.rentadex.android.prod.activity.favorites.Favorites
import com.rentadex.android.prod.model.Room

class FavoriteListDiffCallback(val oldItems:List<Any>, val newItems:List<Any>
                               ,val oldFavorites:Favorites, val newFavorites:Favorites): DiffUtil.Callback(){

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]

        // A Room counts as unchanged only if it is equal and its favorite status is the same in
        // the old and new Favorites, so a Room whose favorite flag changed is rebound.
        return if (old is Room && new is Room){
            old == new && oldFavorites.isAFavorite(old) == newFavorites.isAFavorite(new)
        } else {
            old == new
        }
    }

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]

        return if (old is Room && new is Room){
            old.id == new.id
        } else {
            old == new
        }
    }

}
