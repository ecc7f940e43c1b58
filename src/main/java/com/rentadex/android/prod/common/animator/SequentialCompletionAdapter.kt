package com.rentadex.android.prod.common.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Custom [AnimatorListenerAdapter] used to execute the [nextAnimator] after the [animation] completes.
 *
 * @param animation The [Animator] that this listener is monitoring.
 * @param set The [RepeatAnimatorSet] that the [animation] is a part of.
 * @param nextAnimator The next [Animator] in the chain to run after the [animation] completes.
 *
 */
class SequentialCompletionAdapter(
	private val animation: Animator,
	private val set: RepeatAnimatorSet,
	private val nextAnimator: Animator?
) : AnimatorListenerAdapter() {
	/**
	 * Fires on every end, including after a cancel. The parameter is ignored in favour of the
	 * monitored animation.
	 */
	override fun onAnimationEnd(animation: Animator) {
		this.animation.removeListener(this@SequentialCompletionAdapter)
		set.sequentialAnimations.remove(this.animation)

		// A null nextAnimator marks the last link. Only then do the set's listeners hear that the
		// chain ended.
		if (nextAnimator != null) {
			// Start the next Animator now that this one has completed.
			nextAnimator.start()
		} else {
			// Notify all of the listener of the parent composite animator that the entire set of animations is
			// complete.
			set.listeners?.forEach { listener ->
				listener.onAnimationEnd(this.animation)
			}
		}
	}
}
