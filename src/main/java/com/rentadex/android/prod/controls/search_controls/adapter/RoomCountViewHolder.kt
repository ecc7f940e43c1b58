package com.rentadex.android.prod.controls.search_controls.adapter

import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.SearchControlOptionsRoomItemLayoutBinding

/**
 * [RoomCountViewHolder] holds the item view binding and exposes it for external access
 * @param viewBinding the view binding for the item
 */
class RoomCountViewHolder(val viewBinding: SearchControlOptionsRoomItemLayoutBinding):
    RecyclerView.ViewHolder(viewBinding.rootView)
