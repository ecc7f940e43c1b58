/*
 * Compound view for the hotel name block that also enlarges the category badge's tap target. It
 * computes the badge's hit rectangle in its parent's coordinates and pads each dimension below the
 * minimum. The padded rectangle is installed as a TouchDelegate on the parent. If the badge is
 * already laid out this runs at once; otherwise a one-shot layout listener does the same work
 * after the first layout.
 */
package com.rentadex.android.prod.activity.hotels.details.adapter.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentadex.android.databinding.ViewDetailsHotelNameContentBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.inflater
import kotlin.math.floor

class DetailsHotelNameView(context: Context, attrs: AttributeSet?):
    ConstraintLayout(context, attrs, 0) {

    val viewBinding: ViewDetailsHotelNameContentBinding

    init {
        val layoutId =  R.layout.view_details_hotel_name_content
        val layoutInflater = inflater
        layoutInflater.inflate(layoutId, this)
        viewBinding = ViewDetailsHotelNameContentBinding.bind(this)

        // Expand the badge's touch area to at least 56dp in each direction.
        val minValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, resources.displayMetrics)
        // Both checks must pass. A badge that is laid out but waiting for a new layout would give
        // a stale hit rect, so it goes through the listener path instead.
        if (viewBinding.categoryBadge.isLaidOut && !viewBinding.categoryBadge.isLayoutRequested) {
            // Already laid out and available for expand.
            val rect = Rect()
            // The hit rect is in the parent's coordinates, which is why the delegate is set on the
            // parent and not on the badge.
            viewBinding.categoryBadge.getHitRect(rect)

            with (rect) {
                with (width()) {
                    if (this < minValue) {
                        // The shortfall is split evenly between both sides. At density 2, minValue
                        // is 112px, so a 40px width grows by 36 each way to 112. For 41px,
                        // floor(35.5) is 35, giving 111.
                        left -= floor((minValue - this) / 2f).toInt()
                        right += floor((minValue - this) / 2f).toInt()
                    }
                }
                // Height is padded the same way as width and independently of it; a dimension
                // already at or above minValue is left unchanged.
                with (height()) {
                    if (this < minValue) {
                        top -= floor((minValue - this) / 2f).toInt()
                        bottom += floor((minValue - this) / 2f).toInt()
                    }
                }
            }
            (viewBinding.categoryBadge.parent as? View)?.touchDelegate = TouchDelegate(rect, viewBinding.categoryBadge)

        } else {
            // Set delegate after laying out.
            viewBinding.categoryBadge.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                // Fires on the badge's first layout, when getHitRect returns real bounds.
                override fun onLayoutChange(view: View, p1: Int, p2: Int, p3: Int, p4: Int, p5: Int, p6: Int, p7: Int, p8: Int) {
                    // Unregistered at once, so the delegate reflects only the first layout. Later
                    // size changes don't recompute it.
                    view.removeOnLayoutChangeListener(this)
                    val rect = Rect()
                    viewBinding.categoryBadge.getHitRect(rect)

                    // Same padding as the immediate path above. A parent that isn't a View gets no
                    // delegate, and setting one replaces any delegate the parent already had.
                    with (rect) {
                        with (width()) {
                            if (this < minValue) {
                                left -= floor((minValue - this) / 2f).toInt()
                                right += floor((minValue - this) / 2f).toInt()
                            }
                        }
                        with (height()) {
                            if (this < minValue) {
                                top -= floor((minValue - this) / 2f).toInt()
                                bottom += floor((minValue - this) / 2f).toInt()
                            }
                        }
                    }
                    (viewBinding.categoryBadge.parent as? View)?.touchDelegate = TouchDelegate(rect, viewBinding.categoryBadge)
                }
            })
        }
    }
}
