/*
 * Compound view showing three customer photos. It inflates its layout into itself, binds it, and
 * offers one click hook shared by all three images. A click is reported only when the tapped
 * image's tag holds a PhotoWithViewId, so the code that binds photos must set those tags.
 */
package com.rentadex.android.prod.activity.hotels.details.adapter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentadex.android.databinding.ViewDetailsCustomerPhotosContentBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.util.inflater

class DetailsCustomerPhotosView(context: Context, attrs: AttributeSet?):
    ConstraintLayout(context, attrs, 0) {

    /**
     * Public so the layout-change listeners can load photos straight into image1, image2 and
     * image3.
     */
    val viewBinding: ViewDetailsCustomerPhotosContentBinding

    init {
        val layoutId =  R.layout.view_details_customer_photos_content
        val layoutInflater = inflater
        // The layout is attached to this view, which is why bind(this) on the next step can find
        // the child views.
        layoutInflater.inflate(layoutId, this)
        viewBinding = ViewDetailsCustomerPhotosContentBinding.bind(this) }

    fun setOnPhotoClickListener(block: ((HotelDetailsItem.CustomerPhotosItem.PhotoWithViewId) -> Unit)?) {
        with(viewBinding) {
            // Null removes the listeners from all three images instead of leaving stale ones.
            if (block == null) {
                image1.setOnClickListener(null)
                image2.setOnClickListener(null)
                image3.setOnClickListener(null)
            } else {
                val listener = View.OnClickListener { view ->
                    (view.tag as? HotelDetailsItem.CustomerPhotosItem.PhotoWithViewId)?.let { block(it) } }
                image1.setOnClickListener(listener)
                image2.setOnClickListener(listener)
                image3.setOnClickListener(listener)
            }
        }
    }
}
