package com.rentadex.android.prod.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import java.util.Random

class RandomStartDelayListener : AnimatorListenerAdapter() {
    /**
     * nextInt(4001) yields 0 to 4000, so adding 1000 gives 1000 to 5000 ms before the next start.
     */
    override fun onAnimationEnd(animator: Animator) {
        // Wait a random 1 to 5 seconds before the animation runs again
        animator.startDelay = Random().nextInt(5000 - 1000 + 1) + 1000.toLong()
    }
}
