/*
 * Runnable that, when run, switches the given rotatable image view to disabled.
 */
package com.rentadex.android.prod.activity.hotels.details

class DisableRotatableImageViewRunnable(private val view: OnClickRotatableImageView) : Runnable {

    override fun run() {
        view.isEnabled = false
    }

}
