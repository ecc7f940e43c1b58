/*
 * Scales two image views together, applying each animated float to both axes of both views. For
 * example, a value of 1.2 makes each view 20% larger.
 */
package com.rentadex.android.prod.activity

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.widget.ImageView

class PulseScaleListener internal constructor(
    private val firstView: ImageView,
    private val secondView: ImageView
) : AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        firstView.scaleX = animation.animatedValue as Float
        secondView.scaleX = animation.animatedValue as Float
        firstView.scaleY = animation.animatedValue as Float
        secondView.scaleY = animation.animatedValue as Float
    }
}
