/*
 * Each icon takes its size plus a margin on both sides. The number of icons that fit decides how
 * many are shown and whether the ellipsis appears. The divider is shown only when amenities exist
 * and the price bucket is visible.
 */
package com.rentadex.android.prod.zetta.api

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentadex.android.prod.controls.SearchControlsView
import com.rentadex.android.prod.model.SearchControlOptions
import io.reactivex.functions.Consumer

/**
 * Binds as many amenity icons as fit into the given width to the
 * amenities container, showing the ellipsis when some are left out.
 */
class SearchControlsAmenitiesBinder(private val view: SearchControlsView) : Consumer<Int> {

    override fun accept(widthOfParent: Int) {
        val marginLeftRight = view.marginLeftRight
        val amenityItemLayoutWidthHeight = view.amenityItemLayoutWidthHeight
        // Integer division already floors the result. For example, a width of 300 with a margin of
        // 8 and an icon of 24 gives 300 / 40 = 7 icons.
        val numberOfAmenitiesToShow =
            Math.floor((widthOfParent / (marginLeftRight * 2 + amenityItemLayoutWidthHeight)).toDouble()).toInt()
        val amenitiesContainer = view.amenitiesContainer
        // Clearing first keeps repeated width updates from stacking duplicate icons.
        amenitiesContainer.removeAllViews()
        val amenityDivider = view.searchControlOptionsAmenityDivider
        amenityDivider.visibility = View.GONE
        val amenities = view.amenities
        val ellipseView = view.ellipseView
        val shownAmenities: List<Int> =
            if (numberOfAmenitiesToShow < amenities.size && numberOfAmenitiesToShow != 0) {
                amenities.subList(0, numberOfAmenitiesToShow).also { ellipseView.visibility = View.VISIBLE }
            } else {
                ellipseView.visibility = View.GONE
                amenities
            }
        for (amenity in shownAmenities) {
            val amenityIcon = ImageView(view.context)
            val params = LinearLayout.LayoutParams(amenityItemLayoutWidthHeight, amenityItemLayoutWidthHeight)
            params.setMargins(marginLeftRight, 0, marginLeftRight, 0)
            amenityIcon.layoutParams = params
            // A generated id keeps each new icon's id distinct from the others.
            amenityIcon.id = View.generateViewId()
            amenityIcon.setImageResource(amenity)
            amenitiesContainer.addView(amenityIcon)
        }
        val layoutParams = amenitiesContainer.layoutParams as ConstraintLayout.LayoutParams
        // The container wraps the icons it holds instead of keeping its earlier width.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        amenitiesContainer.layoutParams = layoutParams
        amenityDivider.visibility =
            if (amenities.isNotEmpty() && view.searchControlOptionsPriceBucket.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }
}
