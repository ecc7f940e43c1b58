/*
 * Extends the hotel room adapter to show favorites, adding header rows as view type 1 alongside
 * the parent's own types. The public items list is what the adapter counts, types and binds, and
 * each item's itemType serves directly as its view type. Holder creation, full binding and payload
 * binding each handle type 1 here and pass every other type to the parent. Partial binds read the
 * Bundle keys set by FavoriteDiffUtilCallback and update only the header text that changed.
 */
package com.rentadex.android.prod.favorites.fragment.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.FavoritesHeaderItemBinding
import com.rentadex.android.prod.favorites.fragment.model.FavoriteItem
import com.rentadex.android.prod.favorites.fragment.model.FavoritesHeaderItem
import com.rentadex.android.prod.hotel_room.adapter.HotelRoomAdapter

class FavoritesAdapter: HotelRoomAdapter<FavoriteItem>() {
    /**
     * Callers fill this list directly, so any change to it has to be followed by a notify call or
     * a DiffUtil dispatch for RecyclerView to redraw.
     */
    val items = ArrayList<FavoriteItem>()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].itemType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // A type 1 item is cast to FavoritesHeaderItem and its holder to
        // FavoritesHeaderViewHolder, which onCreateViewHolder creates for that type.
        if (item.itemType == 1) {
            val favoritesHeaderViewHolder = holder as FavoritesHeaderViewHolder
            val headerItem = item as FavoritesHeaderItem

            favoritesHeaderViewHolder.viewBinding.run {
                favoritesHeaderItemTitle.text = headerItem.title
                favoritesHeaderItemSubtitle.text = headerItem.subtitle
            }
        } else super.onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = items[position]

        when {
            // An empty payload list means RecyclerView wants a full rebind, so the two-argument
            // bind handles it.
            payloads.isEmpty() -> {
                onBindViewHolder(holder, position)
                return
            }
            else -> {
                // Every payload is read, each a Bundle of diff keys.
                payloads.flatMap { (it as Bundle).keySet() }.distinct().let { keys ->
                    keys.forEach {
                        // For example, payloads holding the title key twice and the subtitle key
                        // once give the keys title and subtitle, so each TextView is set once;
                        // header keys not named below are skipped.
                        if (item.itemType == 1) {
                            val favoritesHeaderViewHolder = holder as FavoritesHeaderViewHolder
                            val favoritesHeaderItem = item as FavoritesHeaderItem

                            when (it) {
                                "favorites_header_title_diff_key" -> {
                                    favoritesHeaderViewHolder.viewBinding.favoritesHeaderItemTitle.run {
                                        text = favoritesHeaderItem.title
                                    }
                                }
                                "favorites_header_subtitle_diff_key" -> {
                                    favoritesHeaderViewHolder.viewBinding.favoritesHeaderItemSubtitle.run {
                                        text = favoritesHeaderItem.subtitle
                                    }
                                }
                                else -> return@forEach
                            }
                        } else super.onBindViewHolder(holder, position, payloads)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // The header layout is inflated with attachToParent false, because RecyclerView
            // attaches the holder's view itself.
            1 -> FavoritesHeaderViewHolder(
                FavoritesHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> super.onCreateViewHolder(parent, viewType)
        }
}
