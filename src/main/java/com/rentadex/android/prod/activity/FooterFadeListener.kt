/*
 * Copies each animated value onto the splash footer message's alpha, so the animator must produce
 * Float values.
 */
package com.rentadex.android.prod.activity

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener

class FooterFadeListener(private val activity: SplashActivity) :
    AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.viewBinding.splashFooterMessage.alpha = animation.animatedValue as Float
    }

}
