package com.rentadex.android.prod.common.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator

/**
 * An animator that allows Animations/AnimatorSets to loop together.
 * It can be used to run multiple animations simultaneously.
 *
 * If all of your animations must execute once, and only once, then use [android.animation.AnimatorSet] instead.
 * Use this class when you need animations/sets of animations to repeat INDEFINITELY.
 *
 */
class RepeatAnimatorSet : Animator() {

	/** The animators that are chained together sequentially. The animator at position 0 is the one run first. */
	internal val sequentialAnimations = mutableListOf<Animator>()
	/** Animators that run together simultaneously. */
	internal val togetherAnimations = mutableListOf<Animator>()

	private var _duration: Long = 0
	private var _startDelay: Long = 0

	override fun getDuration(): Long = _duration
	override fun getStartDelay(): Long = _startDelay
	/**
	 * True while any child is still listed. Children leave the lists only when they complete, so
	 * this stays true while paused.
	 */
	override fun isRunning(): Boolean = sequentialAnimations.isNotEmpty() || togetherAnimations.isNotEmpty()
	/**
	 * Ignored; each child keeps its own interpolator.
	 */
	override fun setInterpolator(value: TimeInterpolator?) {}

	override fun pause() {
		if (sequentialAnimations.isNotEmpty()) {
			sequentialAnimations.first().pause()
		}

		togetherAnimations.forEach {
			it.pause()
		}
	}

	/**
	 * Play [animators] one after another, in the order given: each one starts when the one before it completes.
	 *
	 */
	fun playSequentially(vararg animators: Animator) {
		sequentialAnimations.addAll(animators)

		animators.forEachIndexed { index, anim ->
			val nextAnimator = animators.getOrNull(index + 1)
			val listenerList = anim.listeners
			// A repeating animator completes only when it is canceled, so it hands on through a repeat listener.
			if (listenerList != null && listenerList.filterIsInstance<AnimatorSetRepeatListener>().isNotEmpty()) {
				anim.addListener(SequentialCompletionListener(anim, this, nextAnimator))
			} else {
				anim.addListener(SequentialCompletionAdapter(anim, this, nextAnimator))
			}
		}
	}

	/**
	 * Play all [animators] simultaneously.
	 *
	 */
	fun playTogether(vararg animators: Animator) {
		togetherAnimations.addAll(animators)

		animators.forEach {anim ->
			val listenerList = anim.listeners
			// A repeating animator's onAnimationEnd fires on every loop. Completion is therefore
			// taken from onAnimationComplete, which fires only after a cancel.
			if (listenerList != null && listenerList.filterIsInstance<AnimatorSetRepeatListener>().isNotEmpty()) {
				// If this animator already has a listener that implements AnimatorSetRepeatListener then use that custom
				// AnimatorListenerAdapter to implement this together animation behavior.
				anim.addListener(object : AnimatorSetRepeatListener() {
					override fun onAnimationComplete() {
						// Detaches itself so this registration reports completion once.
						anim.removeListener(this)
						togetherAnimations.remove(anim)
						// The set's listeners hear only about the last together animator to
						// finish, and receive that child, not the set, as the argument.
						if (togetherAnimations.isEmpty()) {
							// Notify all of the listener of the parent composite animator that the entire set of
							// animations is complete.
							listeners?.toList()?.forEach { listener -> // a copy: a sequential link removes itself from the list
								listener.onAnimationEnd(anim)
							}
						}
					}
				})
			} else {
				anim.addListener(object : AnimatorListenerAdapter() {
					override fun onAnimationEnd(animation: Animator) {
						anim.removeListener(this)
						togetherAnimations.remove(anim)
						if (togetherAnimations.isEmpty()) {
							// Notify all of the listener of the parent composite animator that the entire set of
							// animations is complete.
							listeners?.toList()?.forEach { listener -> // a copy: a sequential link removes itself from the list
								listener.onAnimationEnd(anim)
							}
						}
					}
				})
			}
		}
	}

	override fun resume() {
		if (sequentialAnimations.isNotEmpty()) {
			val firstAnim = sequentialAnimations.first()
			if (firstAnim.isPaused) {
				firstAnim.resume()
			} else {
				// An animator that is not paused is started from the beginning.
				firstAnim.start()
			}
		}

		togetherAnimations.forEach { anim ->
			if (anim.isPaused) {
				anim.resume()
			} else {
				anim.start()
			}
		}
	}

	override fun setDuration(duration: Long): Animator {
		_duration = duration
		return this
	}

	override fun setStartDelay(startDelay: Long) {
		_startDelay = startDelay
	}

	override fun start() {
		// Only the head of the chain is started here. Each later animator is started by its
		// predecessor's completion listener.
		if (sequentialAnimations.isNotEmpty()) {
			sequentialAnimations.first().start()
		}
		togetherAnimations.forEach { it.start() }
	}

	/**
	 * [AnimatorListener] implementation for repeating animators.
	 *
	 * This works by reversing the logic implemented by [AnimatorListenerAdapter] so that a listener callback is fired
	 * only when the [Animator] is explicitly canceled.
	 *
	 */
	open class AnimatorSetRepeatListener : AnimatorListenerAdapter() {
		var canceled = false

		override fun onAnimationCancel(animation: Animator) {
			canceled = true
		}

		/**
		 * onAnimationEnd also follows a cancel, so the flag separates a cancel from a natural end.
		 */
		override fun onAnimationEnd(animation: Animator) {
			if (canceled) {
				// If the animation has been canceled, then remove this listener and fire the completion listener.
				animation.removeListener(this)
				// The listener is removed before the callback, so a restart from inside it does
				// not loop again.
				onAnimationComplete()
			} else {
				// The animation was not canceled, so it hit the end and needs to repeat.
				animation.start()
			}
		}

		/**
		 * Called only when the animation has been explicitly canceled and will not repeat.
		 *
		 */
		open fun onAnimationComplete() {}
	}
}
