/*
 * Fades the welcome text, its divider and the perks level together by giving all three views the
 * same animated float as their alpha on each frame.
 */
package com.rentadex.android.prod.activity

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener

class WelcomeTextFadeListener(private val activity: SplashActivity) :
    AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.viewBinding.splashWelcomeText.alpha = animation.animatedValue as Float
        activity.viewBinding.splashWelcomeTextDivider.alpha = animation.animatedValue as Float
        activity.viewBinding.splashPerksLevel.alpha = animation.animatedValue as Float
    }

}
