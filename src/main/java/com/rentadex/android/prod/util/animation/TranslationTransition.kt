/*
 * Animates a view's X, Y and Z translation between two scene states. Both capture hooks store the
 * view's current translation under private keys. createAnimator then reads the start and end pairs
 * and plays three float animators together with the given interpolator.
 */
package com.rentadex.android.prod.util.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.transition.Transition
import androidx.transition.TransitionValues

class TranslationTransition(private val interpolator: DecelerateInterpolator) : Transition() {

    override fun captureEndValues(endValues: TransitionValues) {
        captureValues(endValues)
    }

    override fun captureStartValues(startValues: TransitionValues) {
        captureValues(startValues)
    }

    override fun createAnimator(sceneRoot: ViewGroup, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {
        // A view missing from either state is not animated, because returning null tells the
        // framework to skip it.
        startValues ?: return null

        endValues ?: return null

        val animators = AnimatorSet()
        animators.interpolator = interpolator
        // Each animator moves the end view from its start value to its end value, for example
        // translationY 0f to 120f. The casts hold because captureValues always stores floats.
        animators.playTogether(
                ObjectAnimator.ofFloat(endValues.view, View.TRANSLATION_X, startValues.values[TRANSLATE_TRANSITION_X] as Float, endValues.values[TRANSLATE_TRANSITION_X] as Float),
                ObjectAnimator.ofFloat(endValues.view, View.TRANSLATION_Y, startValues.values[TRANSLATE_TRANSITION_Y] as Float, endValues.values[TRANSLATE_TRANSITION_Y] as Float),
                ObjectAnimator.ofFloat(endValues.view, View.TRANSLATION_Z, startValues.values[TRANSLATE_TRANSITION_Z] as Float, endValues.values[TRANSLATE_TRANSITION_Z] as Float)
        )

        return animators
    }

    private fun captureValues(transitionValues: TransitionValues) {
        transitionValues.values[TRANSLATE_TRANSITION_X] = transitionValues.view.translationX
        transitionValues.values[TRANSLATE_TRANSITION_Y] = transitionValues.view.translationY
        transitionValues.values[TRANSLATE_TRANSITION_Z] = transitionValues.view.translationZ
    }

    /**
     * These are the map keys for the captured translation values.
     */
    companion object {
        private const val TRANSLATE_TRANSITION_X = "translationTransitionX"
        private const val TRANSLATE_TRANSITION_Y = "translationTransitionY"
        private const val TRANSLATE_TRANSITION_Z = "translationTransitionZ"
    }
}
