/*
 * Marks the owning card's trace view as having transient state from the animation's start until
 * its end or cancel. This keeps RecyclerView from recycling that view while the animator runs.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class TraceTransientStateListener(private val owner: FeaturedDealTraceListener) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        owner.holder.traceView.setHasTransientState(false)
    }

    override fun onAnimationEnd(animation: Animator) {
        owner.holder.traceView.setHasTransientState(false)
    }

    override fun onAnimationStart(animation: Animator) {
        owner.holder.traceView.setHasTransientState(true)
    }
}
