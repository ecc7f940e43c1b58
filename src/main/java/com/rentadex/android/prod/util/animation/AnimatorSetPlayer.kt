package com.rentadex.android.prod.util.animation

import android.animation.AnimatorSet

/**
 * Plays an animator set unless it is already running, so repeated triggers (scrolls) do not
 * restart an animation in progress.
 */
object AnimatorSetPlayer {

    @JvmStatic
    fun play(animatorSet: AnimatorSet) {
        if (!animatorSet.isStarted) {
            animatorSet.start()
        }
    }
}
