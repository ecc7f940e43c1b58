package com.rentadex.android.prod.common.animator

import android.animation.Animator

/**
 * Resumes this [Animator] when it is paused, and starts it when it is not running yet; a running
 * animator goes on as it is.
 */
fun Animator.startOrResume() {
    if (isPaused) {
        resume()
    } else if (!isStarted) {
        start()
    }
}
