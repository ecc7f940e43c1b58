/*
 * Traces from top to bottom: progress is y divided by height, and sizes keep the full width while
 * y is clamped to 0..height.
 */
package com.rentadex.android.prod.views.trace.strategy

import android.content.Context
import android.graphics.Point

open class TopDownTraceStrategy(context: Context) :
    AbstractTraceStrategy(context) {

    open val marginInPixel = dp(10f)
    val touchToleranceInPixel = dp(25f)
    val swipingContinueThreshold = dp(50f)

    /**
     * The endpoint is a margin short of the bottom; with height 500 and a 30-pixel margin, it is
     * reached at y 470.
     */
    final override fun isEndpointReached() = currentPositionY >= height - marginInPixel

    /**
     * The touch must stay within the tolerance beside the view. It may move back freely but at
     * most the threshold downward.
     */
    final override fun isInRange(x: Float, y: Float) =
        x <= width + touchToleranceInPixel && x >= -touchToleranceInPixel &&
                y - currentPositionY <= swipingContinueThreshold

    final override fun isEndpointReached(size: Point): Boolean =
        size.y >= height - marginInPixel

    final override fun isGoingToDesiredDirection(x: Float, y: Float) = y > currentPositionY

    final override fun getProgress(): Float = currentPositionY.toFloat() / height.toFloat()

    final override fun getProgress(size: Point): Float = size.y.toFloat() / height.toFloat()

    /**
     * One Point is shared by both getNewSize overloads; callers must copy it to keep a value
     * across calls.
     */
    val point = Point()

    final override fun getNewSize(progress: Float) : Point {
        point.x = width
        point.y = (progress * height).toInt().coerceIn(0, height)
        return point
    }

    final override fun getNewSize(x: Float, y: Float) : Point {
        point.x = width
        point.y = y.toInt().coerceIn(0, height)
        return point
    }
}
