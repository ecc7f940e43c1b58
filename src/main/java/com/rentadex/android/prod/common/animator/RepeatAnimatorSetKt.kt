@file:JvmName("RepeatAnimatorSetKt")

package com.rentadex.android.prod.common.animator

import android.animation.Animator

/**
 * Adds a [RepeatAnimatorSet.AnimatorSetRepeatListener] to this [Animator], unless it already has one, so that it
 * restarts automatically until it is canceled.
 *
 */
fun Animator.repeatIndefinitely() {
	// The check "!= false" treats a null listener list as empty, so a listener is added. Repeated
	// calls never add a second one.
	if (listeners?.none { it is RepeatAnimatorSet.AnimatorSetRepeatListener } != false) {
		addListener(RepeatAnimatorSet.AnimatorSetRepeatListener())
	}
}
