package com.rentadex.android.prod.controls.search_controls.adapter

import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.SearchControlOptionsPriceBucketItemLayoutBinding

/**
 * [BucketViewHolder] holds the item view binding and exposes it for external access
 * @param viewBinding the view binding for the item
 */
class BucketViewHolder(val viewBinding: SearchControlOptionsPriceBucketItemLayoutBinding):
    RecyclerView.ViewHolder(viewBinding.rootView)
