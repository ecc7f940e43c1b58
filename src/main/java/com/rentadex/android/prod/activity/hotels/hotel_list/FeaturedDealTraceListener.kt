/*
 * Turns SwipeView events on a locked featured-deal card into adapter listener calls. List
 * scrolling is locked while a swipe runs and released when it stops or finishes. Each update
 * reports the previous and the new progress. A finished swipe shows the reveal cover before it
 * reports the unlock.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.view.View
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.views.trace.SwipeView

class FeaturedDealTraceListener(
        val adapter: HotelListAdapter,
        val holder: FeaturedDealViewHolder,
        val room: Room)
    : SwipeView.SwipeViewListener {

    /**
     * Starts at 0, so the first update reports 0 as the previous progress.
     */
    private var lastKnownProgress = 0f

    override fun onSwipeStarted() {
        adapter.listener.shouldLockScrolling(true)
    }

    override fun onSwipeUpdated(delta: Float, progress: Float) {
        adapter.listener.onFeaturedDealUnlockTraceMoved(lastKnownProgress, progress, room)
        lastKnownProgress = progress
    }

    override fun onSwipeStopped(percentageSwiped: Float) {
        adapter.listener.shouldLockScrolling(false)
    }

    /** A full trace reveals the deal: the cover shows while the unlock request runs. */
    override fun onSwipeFinished() {
        adapter.listener.shouldLockScrolling(false)
        holder.unlockRevealCover.visibility = View.VISIBLE
        adapter.listener.onFeaturedDealUnlocked(room)
    }
}
