/*
 * Sets the splash loading text's alpha from each animation frame, so the animator must produce
 * Float values.
 */
package com.rentadex.android.prod.activity

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener

class LoadingTextFadeListener(private val activity: SplashActivity) :
    AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.viewBinding.splashLoadingText.alpha = animation.animatedValue as Float
    }

}
