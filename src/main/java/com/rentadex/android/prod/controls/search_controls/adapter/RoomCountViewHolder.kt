package com.rentadex.android.prod.controls.search_controls.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.gcm.SearchControlOptionsRoomItemLayoutBinding

/**
 * [RoomCountViewHolder] holds the item view binding and exposes it for external access
 * @param viewBinding the view binding for the item
 */
class RoomCountViewHolder(val viewBinding: SearchControlOptionsRoomItemLayoutBinding):
    RecyclerView.ViewHolder(viewBinding.zzl as ConstraintLayout)
