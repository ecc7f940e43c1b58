/*
 * Chooses how the system splash screen leaves. With no bundle it fades from opaque to transparent
 * over 750 ms and is removed when the fade ends. With a bundle the view is removed at once,
 * without animation.
 */
package com.rentadex.android.prod.activity

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.core.splashscreen.SplashScreenViewProvider

class SplashScreenExitAnimationListener(
    private val activity: SplashActivity,
    private val bundle: Bundle?
) {

    fun onSplashScreenExit(splashScreenViewProvider: SplashScreenViewProvider) {
        if (bundle == null) {
            val fadeOut = ObjectAnimator.ofFloat(
                splashScreenViewProvider.view, View.ALPHA, 1f, 0f
            )
            fadeOut.duration = 750L
            // Removal waits for the end of the fade, so the view is not taken away while it is
            // still fading.
            fadeOut.addListener(
                RemoveSplashViewOnEndListener(
                    splashScreenViewProvider
                )
            )
            fadeOut.start();
        } else {
            splashScreenViewProvider.remove();
        }

    }
}
