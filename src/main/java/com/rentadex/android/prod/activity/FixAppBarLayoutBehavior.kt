/*
 * Extends the AppBarLayout scroll behavior so that a fling, after the default handling, is cut off
 * once the bar has reached its limit in the fling's direction. Both nested-scroll callbacks feed
 * into one shared check.
 */
package com.rentadex.android.prod.activity

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild2
import androidx.core.view.ViewCompat

import com.google.android.material.appbar.AppBarLayout

class FixAppBarLayoutBehavior : AppBarLayout.Behavior {
    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Stops a non-touch (fling) nested scroll of the target once the AppBarLayout
     * is already fully expanded or fully collapsed in the scroll direction.
     */
    fun stopNestedScrollIfNeeded(dy: Int, appBarLayout: AppBarLayout, target: View, type: Int) {
        if (type != ViewCompat.TYPE_NON_TOUCH) return

        // An offset of 0 means fully expanded. With totalScrollRange 200, an offset of -200 means
        // fully collapsed, so dy 10 at -200 stops the fling.
        val currentOffset = topAndBottomOffset
        val isExpanding = dy < 0 && currentOffset == 0
        val isCollapsing = dy > 0 && currentOffset == -appBarLayout.totalScrollRange

        if (isCollapsing || isExpanding) {
            // Only targets implementing NestedScrollingChild2 can be told to stop just the
            // non-touch scroll.
            if (target is NestedScrollingChild2) {
                target.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        appBarLayout: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // Calling super first lets the offset check see the bar after this pass has moved it.
        super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type)
        stopNestedScrollIfNeeded(dy, appBarLayout, target, type)
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        abl: AppBarLayout,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        // Passes the unconsumed distance, the part the target could not scroll itself.
        stopNestedScrollIfNeeded(dyUnconsumed, abl, target, type)
    }
}
