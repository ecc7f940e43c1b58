/*
 * Traces from left to right: progress is x divided by width, and sizes keep the full height while
 * x is clamped to 0..width.
 */
package com.rentadex.android.prod.views.trace.strategy

import android.content.Context
import android.graphics.Point

open class LeftRightTraceStrategy(context: Context) :
    AbstractTraceStrategy(context) {

    val touchToleranceInPixel = dp(25f)
    val swipingContinueThreshold = dp(50f)

    final override fun isEndpointReached() = currentPositionX >= width

    /**
     * The touch must stay within the tolerance above or below the view. It may move back any
     * distance but at most the threshold forward.
     */
    final override fun isInRange(x: Float, y: Float) =
        y <= height + touchToleranceInPixel && y >= -touchToleranceInPixel &&
                x - currentPositionX <= swipingContinueThreshold

    final override fun isEndpointReached(size: Point): Boolean =
        size.x >= width

    override fun isGoingToDesiredDirection(x: Float, y: Float) = x > currentPositionX

    final override fun getProgress(): Float = currentPositionX.toFloat() / width.toFloat()

    final override fun getProgress(size: Point): Float = size.x.toFloat() / width.toFloat()

    /**
     * One Point is shared by both getNewSize overloads, so each call overwrites the previous
     * result.
     */
    val point = Point()

    final override fun getNewSize(progress: Float): Point {
        // For width 400, progress 1.2 gives 480, which is clamped to 400.
        point.x = (progress * width).toInt().coerceIn(0, width)
        point.y = height
        return point
    }

    final override fun getNewSize(x: Float, y: Float): Point {
        point.x = x.toInt().coerceIn(0, width)
        point.y = height
        return point
    }
}
