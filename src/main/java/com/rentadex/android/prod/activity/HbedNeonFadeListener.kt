/*
 * Sets the splashHbedNeon view's alpha from each animation frame, so the animator must produce
 * Float values or the cast fails.
 */
package com.rentadex.android.prod.activity

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener

class HbedNeonFadeListener(private val activity: SplashActivity) :
    AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.viewBinding.splashHbedNeon.alpha = (animation.animatedValue as Float).toFloat()
    }

}
