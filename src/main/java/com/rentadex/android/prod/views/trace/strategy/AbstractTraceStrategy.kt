/*
 * Holds the shared state and contract for trace strategies. It keeps the view width and height and
 * the last touch position, which setCurrentPosition fills from a MotionEvent and truncates to
 * whole pixels. Subclasses check range, direction and endpoint against that position, and map
 * positions or progress fractions to a clipped size.
 */
package com.rentadex.android.prod.views.trace.strategy

import android.content.Context
import android.graphics.Point
import android.util.TypedValue
import android.view.MotionEvent

abstract class AbstractTraceStrategy(
    val context: Context,
) {
    var width = 0
    var height = 0

    /**
     * Converts density-independent pixels to pixels and drops the fraction.
     */
    fun dp(dp: Float): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    var currentPositionX = 0
    var currentPositionY = 0

    abstract fun isEndpointReached() : Boolean

    abstract fun isInRange(x: Float, y: Float) : Boolean

    abstract fun isEndpointReached(size: Point) : Boolean

    abstract fun isGoingToDesiredDirection(x: Float, y: Float) : Boolean

    fun setCurrentPosition(event: MotionEvent) {
        currentPositionX = event.x.toInt()
        currentPositionY = event.y.toInt()
    }

    abstract fun getProgress() : Float

    abstract fun getProgress(size:Point) : Float

    abstract fun getNewSize(x: Float, y: Float) : Point

    abstract fun getNewSize(progress: Float) : Point
}
