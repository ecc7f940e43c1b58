/*
 * Removes the system splash screen view once the animation it is attached to ends, so the view
 * stays until the fade finishes.
 */
package com.rentadex.android.prod.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.core.splashscreen.SplashScreenViewProvider

internal class RemoveSplashViewOnEndListener(private val splashViewProvider: SplashScreenViewProvider) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        splashViewProvider.remove()
    }
}
