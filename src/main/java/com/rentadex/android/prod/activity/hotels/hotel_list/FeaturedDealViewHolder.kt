package com.rentadex.android.prod.activity.hotels.hotel_list

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.FeaturedDealPreRevealLayoutBinding
import com.rentadex.android.prod.views.trace.SwipeView

/**
 * Basic view holder that represents a single featured deal view.
 */
class FeaturedDealViewHolder(val viewBinding: FeaturedDealPreRevealLayoutBinding)
    : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Both views are taken from the binding once, when the holder is created.
     */
    val unlockRevealCover: ImageView = viewBinding.featuredDealUnlockRevealCover

    val traceView: SwipeView = viewBinding.traceToUnlock

    /**
     * Read from the item view on each access.
     */
    val context: Context
        get() = itemView.context
}
