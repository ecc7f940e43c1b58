/*
 * Epoxy model for a collapsible subtitle row. Bind sets the title and rotates the toggle image to
 * 0 degrees when collapsed and 180 when expanded. It also installs a view callback that forwards
 * toggle taps to the listener.
 */
package com.rentadex.android.prod.activity.hotels.details

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.rentadex.android.databinding.HotelProfileCardSubtitleCollapsableRowBinding

@EpoxyModelClass
abstract class HotelDetailsCardSubtitleCollapsableRowEpoxyModel : EpoxyModel<HotelProfileCardCollapseSubtitleRowView>() {

    /**
     * Receives collapse/expand toggle events from the row.
     */
    fun interface OnCollapseExpandedListener {
        fun onCollapseExpanded()
    }

    @EpoxyAttribute
    lateinit var title: String

    @EpoxyAttribute
    var collapsed: Boolean = false

    @EpoxyAttribute
    var listener: OnCollapseExpandedListener? = null

    override fun bind(view: HotelProfileCardCollapseSubtitleRowView) {
        val viewBinding: HotelProfileCardSubtitleCollapsableRowBinding = view.viewBinding
        viewBinding.hotelProfileCardSubtitleTextRowText.text = title
        viewBinding.collapseToggleImage.imageView.rotation = if (collapsed) 0f else 180f
        // The lambda reads listener when it runs rather than at bind, so while listener is null a
        // tap does nothing.
        view.onCollapseExpandListener = {
            listener?.onCollapseExpanded()
        }
    }
}
