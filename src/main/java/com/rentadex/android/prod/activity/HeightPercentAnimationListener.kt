/*
 * Animates a view's height percent inside its ConstraintLayout, rebuilding and reapplying the
 * constraints on every frame.
 */
package com.rentadex.android.prod.activity

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class HeightPercentAnimationListener(
    private val constraintLayout: ConstraintLayout,
    private val targetView: View
) :
    AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val set = ConstraintSet()
        // Cloning the current layout keeps all other constraints, so applying the set changes only
        // the target's height percent.
        set.clone(constraintLayout)
        set.getConstraint(targetView.id).layout.heightPercent = animation.animatedValue as Float
        set.applyTo(constraintLayout)
    }
}
