package com.rentadex.android.prod.common.animator

import android.animation.Animator

/**
 * Custom [RepeatAnimatorSet.AnimatorSetRepeatListener] used to execute the [nextAnimator] after the [animation]
 * completes.
 *
 * @param animation The [Animator] that this listener is monitoring.
 * @param set The [RepeatAnimatorSet] that the [animation] is a part of.
 * @param nextAnimator The next [Animator] in the chain to run after the [animation] completes.
 *
 */
class SequentialCompletionListener(
	private val animation: Animator,
	private val set: RepeatAnimatorSet,
	private val nextAnimator: Animator?
) : RepeatAnimatorSet.AnimatorSetRepeatListener() {
	/**
	 * Runs only after the animation is canceled, because the base class restarts it on every
	 * natural end. Dropping it from sequentialAnimations lets the set's isRunning turn false once
	 * the lists empty.
	 */
	override fun onAnimationComplete() {
		animation.removeListener(this@SequentialCompletionListener)
		set.sequentialAnimations.remove(animation)

		// A null nextAnimator marks the end of the chain. Only then are the set's listeners told,
		// with this animation as the argument.
		if (nextAnimator != null) {
			// Start the next Animator now that this one has completed.
			nextAnimator.start()
		} else {
			// Notify all of the listener of the parent composite animator that the entire set of animations is
			// complete.
			set.listeners?.forEach { listener ->
				listener.onAnimationEnd(animation)
			}
		}
	}
}
