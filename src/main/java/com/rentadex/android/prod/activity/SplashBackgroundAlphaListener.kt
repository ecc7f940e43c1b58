/*
 * Fades the splash container background by setting each animated value as the drawable's alpha and
 * reassigning the drawable as the background.
 */
package com.rentadex.android.prod.activity

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.graphics.drawable.Drawable

class SplashBackgroundAlphaListener(activity: SplashActivity,
                                    drawable: Drawable) :
        AnimatorUpdateListener {
    private val drawable: Drawable
    private val activity: SplashActivity
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The animator must produce Int values, and drawable alpha runs from 0 (transparent) to
        // 255 (opaque).
        val value = animator.animatedValue as Int

        drawable.alpha = value
        activity.viewBinding.splashContainer.background = drawable
    }

    init {
        this.drawable = drawable
        this.activity = activity
    }
}
