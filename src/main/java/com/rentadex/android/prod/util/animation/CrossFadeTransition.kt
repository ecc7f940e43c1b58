/*
 * Builds a transition that fades views and animates their bounds changes at the same time.
 */
package com.rentadex.android.prod.util.animation

import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionSet

class CrossFadeTransition : TransitionSet() {

    init {
        ordering = TransitionSet.ORDERING_TOGETHER
        addTransition(Fade())
        addTransition(ChangeBounds())
    }
}
