/*
 * Waits for the animation to end, then hands the stored intent to the activity's
 * completeHBedAnimation.
 */
package com.rentadex.android.prod.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent

class HBedAnimationEndListener(
    private val activity: SplashActivity,
    private val intent: Intent
) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.completeHBedAnimation(intent)
    }

}
