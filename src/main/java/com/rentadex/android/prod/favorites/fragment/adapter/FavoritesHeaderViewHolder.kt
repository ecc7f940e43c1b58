/*
 * Holds the inflated favorites header binding so the adapter can set its title and subtitle views.
 */
package com.rentadex.android.prod.favorites.fragment.adapter

import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.FavoritesHeaderItemBinding

class FavoritesHeaderViewHolder(val viewBinding: FavoritesHeaderItemBinding)
    : RecyclerView.ViewHolder(viewBinding.root)
