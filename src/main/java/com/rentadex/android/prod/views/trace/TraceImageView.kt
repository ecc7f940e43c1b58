/*
 * Shows a drawable for tracing and picks a trace strategy from the given TraceDirection, passing
 * the view's size to it whenever that size changes. An ImageView first holds the drawable
 * invisibly so layout can size this view from it. Once laid out, the image is cleared, and the
 * view draws its own copy, originalDrawable, whose bounds start at zero so nothing shows.
 * boundsProperty and pointTypeEvaluator let an animator grow those bounds from the top-left corner
 * to reveal the drawable. reset() repeats that post-layout setup and zeroes the strategy's
 * position.
 */
package com.rentadex.android.prod.views.trace

import android.animation.TypeEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.Property
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.rentadex.android.prod.views.trace.strategy.AbstractTraceStrategy
import com.rentadex.android.prod.views.trace.strategy.LeftRightTraceStrategy
import com.rentadex.android.prod.views.trace.strategy.LenientTopDownTraceStrategy
import com.rentadex.android.prod.views.trace.strategy.NonDirectionalXAxisTraceStrategy
import com.rentadex.android.prod.views.trace.strategy.TopDownTraceStrategy
import com.rentadex.android.prod.views.trace.strategy.TraceDirection

class TraceImageView(context: Context,
                     @DrawableRes drawableId: Int,
                     traceDirection: TraceDirection,
                     @JvmField val listener: TraceViewListener?)
    : FrameLayout(context) {

    /**
     * Keeps track of whether the user has started tracing on this image yet.
     */

    @JvmField
    var traceStarted = false

    @JvmField
    var traceCompleted = false

    val imageView: ImageView


    @JvmField
    val originalDrawable: Drawable?

    lateinit var traceStrategy: AbstractTraceStrategy

    init {
        imageView = ImageView(context)
        imageView.visibility = View.INVISIBLE
        imageView.scaleType = ImageView.ScaleType.FIT_START
        imageView.setImageDrawable(ContextCompat.getDrawable(context, drawableId))
        addView(imageView)
        // Runs after construction and layout, so originalDrawable, which is assigned at the end of
        // init, is already set. The measured width and height are then written into the
        // ImageView's layout params so it keeps that size without a drawable.
        post {
            val w = width
            val h = height
            imageView.setImageDrawable(null)
            imageView.visibility = View.VISIBLE
            originalDrawable!!.setBounds(0, 0, 0, 0)
            invalidate()
            imageView.layoutParams?.apply {
                height = h
                width = w
            }
        }
        when (traceDirection) {
            TraceDirection.TOP_DOWN -> {
                traceStrategy = TopDownTraceStrategy(context)
            }
            TraceDirection.LEFT_RIGHT -> {
                traceStrategy = LeftRightTraceStrategy(context)
            }
            TraceDirection.LENIENT_TOP_DOWN -> {
                traceStrategy = LenientTopDownTraceStrategy(context)
            }
            TraceDirection.NON_DIRECTIONAL_X_AXIS -> {
                traceStrategy = NonDirectionalXAxisTraceStrategy(context)
            }
        }
        originalDrawable = ContextCompat.getDrawable(context, drawableId)
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        originalDrawable!!.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, old_w: Int, old_h: Int) {
        super.onSizeChanged(w, h, old_w, old_h)
        traceStrategy.width = w
        traceStrategy.height = h
    }

    /**
     * Declines every touch, so events pass on to the parent.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    /**
     * Only acts once a trace has started. If the strategy has not reached its endpoint,
     * traceStarted is cleared so the next touch begins a fresh trace.
     */
    fun touchRelease() {
        if (!traceStarted) return // We haven't even started the trace, don't reset to 0.
        if (!traceStrategy.isEndpointReached()) { // The endpoint wasn't reached, so the trace stops
            traceStarted = false
            if (listener == null) return
        }
    }

    /**
     * Cancels any current tracing process and starts the trace from the first index.
     */
    fun reset() {
        traceStarted = false
        traceCompleted = false
        traceStrategy.currentPositionX = 0
        traceStrategy.currentPositionY = 0
        val w = width
        val h = height
        imageView.setImageDrawable(null)
        imageView.visibility = View.VISIBLE
        originalDrawable!!.setBounds(0, 0, 0, 0)
        invalidate()
        imageView.layoutParams?.apply {
            height = h
            width = w
        }
    }

    interface TraceViewListener

    /**
     * Treats a drawable's bounds as a bottom-right corner with the top-left fixed at (0, 0), so
     * setting (80, 40) gives bounds 0, 0, 80, 40.
     */
    @JvmField
    val boundsProperty = object : Property<Drawable, Point>(Point::class.java, "bounds") {

        // get reuses this single Point, so a value read earlier is overwritten by the next get; a
        // caller that keeps the value must copy it.
        private val point = Point()

        override fun get(d: Drawable): Point {
            val bounds = d.bounds
            point.x = bounds.right
            point.y = bounds.bottom
            return point
        }

        override fun set(d: Drawable, value: Point) {
            d.setBounds(0, 0, value.x, value.y)
        }
    }

    /**
     * Interpolates both coordinates linearly and truncates them to Int: from (0, 0) to (100, 200)
     * at fraction 0.25 gives (25, 50).
     */
    @JvmField
    val pointTypeEvaluator = TypeEvaluator<Point> { fraction, startValue, endValue ->
        val x = startValue.x + (endValue.x - startValue.x) * fraction
        val y = startValue.y + (endValue.y - startValue.y) * fraction

        Point(x.toInt(), y.toInt())
    }

}
