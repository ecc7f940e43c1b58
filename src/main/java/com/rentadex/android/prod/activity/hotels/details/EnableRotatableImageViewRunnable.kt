/*
 * Runnable that re-enables the given rotatable image view and then fires its rotate listener, if
 * one is set.
 */
package com.rentadex.android.prod.activity.hotels.details

class EnableRotatableImageViewRunnable(private val view: OnClickRotatableImageView) : Runnable {

    override fun run() {
        view.isEnabled = true

        view.onRotateListener?.invoke()
    }

}
