/*
 * One-shot layout listener that loads the given photo into image2. It deregisters on its first
 * callback, then requests the photo cropped to the view's laid-out size with a placeholder.
 */
package com.rentadex.android.prod.activity.hotels.details.adapter.view

import android.view.View
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.common.photos.FullScreenBookerPhotoActivity
import com.rentadex.android.prod.util.ImageUtils

class DetailsCustomerPhotosViewBindLambda2Listener(
    private val detailsView: DetailsCustomerPhotosView,
    private val photo: HotelDetailsItem.CustomerPhotosItem.Photo
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Removing itself up front makes this run once, whatever later relayouts happen.
        view.removeOnLayoutChangeListener(this)
        // Uses the view's size as laid out; before layout both values would be zero.
        FullScreenBookerPhotoActivity.bookerPhotoRequestor(
            detailsView.context,
            photo.url,
            view.width,
            view.height,
            false,
            "crop").let {
            it.placeholder(ImageUtils.getPlaceHolder(detailsView.context))
            it.into(detailsView.viewBinding.image2, null)
        }
    }
}
