/*
 * Starts photo selection on tap once prepare has built the upload presenter; earlier taps do
 * nothing.
 */
package com.rentadex.android.prod.activity.bookings

import android.view.View

class SelectPhotosClickListener(private val actions: BookingDetailsUserActions) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (actions.photosUploadPresenter != null) {
            actions.selectPhotosForUpload()
        }

    }
}
