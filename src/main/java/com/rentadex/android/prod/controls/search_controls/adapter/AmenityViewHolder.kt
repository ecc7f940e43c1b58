package com.rentadex.android.prod.controls.search_controls.adapter

import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.SearchControlOptionsAmenityItemLayoutBinding

/**
 * [AmenityViewHolder] holds the [SearchControlOptionsAmenityItemLayoutBinding] and exposes it for external access
 * @param viewBinding a [SearchControlOptionsAmenityItemLayoutBinding] for the item
 */
class AmenityViewHolder(val viewBinding: SearchControlOptionsAmenityItemLayoutBinding):
    RecyclerView.ViewHolder(viewBinding.root)
