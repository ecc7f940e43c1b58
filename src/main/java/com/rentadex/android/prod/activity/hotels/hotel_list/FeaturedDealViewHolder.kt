/*
 * Holds the views of one featured-deal card, taken once from its view binding when the holder is
 * built, so callers reach the background, title, subtitle, price, reveal cover and swipe trace
 * directly. Context and view are read live from the item view. bindTraceFill resolves two drawable
 * resources through that context and sets them on the trace's handle and trace views.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rentadex.android.databinding.FeaturedDealPreRevealLayoutBinding
import com.rentadex.android.prod.views.trace.SwipeView

/**
 * Basic view holder that represents a single featured deal view.
 */
class FeaturedDealViewHolder(val viewBinding: FeaturedDealPreRevealLayoutBinding)
    : RecyclerView.ViewHolder(viewBinding.root) {

    val unlockRevealCover: ImageView = viewBinding.featuredDealUnlockRevealCover

    val traceView: SwipeView = viewBinding.traceToUnlock

    /**
     * Recomputed on each read from the item view, not stored.
     */
    val context: Context
        get() = itemView.context

    val view: View
        get() = itemView

    val background: ImageView = viewBinding.featuredDealBackground

    val title: TextView = viewBinding.featuredDealTitle

    val subtitle: TextView = viewBinding.featuredDealSubtitle

    val priceView: TextView = viewBinding.price

    /** The trace's handle background and the fill behind the traced part. */
    fun bindTraceFill(@DrawableRes handleBackground: Int, @DrawableRes fill: Int) {
        // A drawable id that does not resolve in this context throws rather than clearing the
        // background.
        traceView.viewBinding.handle.background = ContextCompat.getDrawable(context, handleBackground)
        traceView.viewBinding.trace.background = ContextCompat.getDrawable(context, fill)
    }
}
