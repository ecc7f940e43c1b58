package com.rentadex.android.prod.views.trace

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.rentadex.android.R.styleable
import com.rentadex.android.prod.R
import com.rentadex.android.prod.views.trace.strategy.AbstractTraceStrategy
import com.rentadex.android.prod.views.trace.strategy.LeftRightTraceStrategy
import com.rentadex.android.prod.views.trace.strategy.LenientTopDownTraceStrategy
import com.rentadex.android.prod.views.trace.strategy.NonDirectionalXAxisTraceStrategy
import com.rentadex.android.prod.views.trace.strategy.TopDownTraceStrategy
import com.rentadex.android.prod.views.trace.strategy.TraceDirection

/**
 * One stroke to be traced. The view's background is the empty stroke; fillDrawable covers it up to
 * the traced progress, from the top (top-down directions) or from the left (x-axis directions).
 * The parent passes touches in this view's coordinates to onDispatchTouchEvent; the direction's
 * strategy decides whether a move counts, and the listener hears start, moves, stop and finish.
 */
class TraceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface TraceViewListener {
        fun onTraceStarted(traceView: TraceView)

        fun onTraceStopped(traceView: TraceView, position: Float)

        fun onTraceMoved(traceView: TraceView, x: Float, y: Float)

        fun onTraceFinished(traceView: TraceView)
    }

    var listener: TraceViewListener? = null

    var direction: TraceDirection = TraceDirection.TOP_DOWN
        set(value) {
            field = value
            traceStrategy = strategyFor(value)
            traceStrategy.width = width
            traceStrategy.height = height
            invalidate()
        }

    var traceStrategy: AbstractTraceStrategy = strategyFor(TraceDirection.TOP_DOWN)
        private set

    /**
     * Painted over the traced part; its tint may be changed (the H flash does) and then the view
     * invalidated.
     */
    var fillDrawable: Drawable = ColorDrawable(ContextCompat.getColor(context, R.color.ht_accent))
        set(value) {
            field = value.mutate()
            invalidate()
        }

    /**
     * How far a finger may stray outside the view and still be tracing, in pixels.
     */
    var touchTolerance: Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, resources.displayMetrics)

    /**
     * Traced part, 0 to 1.
     */
    val progress: Float
        get() = traced

    private var traced = 0f

    var traceStarted = false
        private set

    var traceCompleted = false
        private set

    init {
        val attributes = context.obtainStyledAttributes(attrs, styleable.TraceView)
        try {
            direction = TraceDirection.values()[attributes.getInt(styleable.TraceView_direction, TraceDirection.TOP_DOWN.ordinal)]
            attributes.getDrawable(styleable.TraceView_fillDrawable)?.let { fillDrawable = it }
            touchTolerance = attributes.getDimension(styleable.TraceView_touchTolerance, touchTolerance)
            traced = attributes.getFloat(styleable.TraceView_progress, 0f).coerceIn(0f, 1f)
        } finally {
            attributes.recycle()
        }
        fillDrawable = fillDrawable
    }

    private fun strategyFor(direction: TraceDirection): AbstractTraceStrategy = when (direction) {
        TraceDirection.TOP_DOWN -> TopDownTraceStrategy(context)
        TraceDirection.LEFT_RIGHT -> LeftRightTraceStrategy(context)
        TraceDirection.LENIENT_TOP_DOWN -> LenientTopDownTraceStrategy(context)
        TraceDirection.NON_DIRECTIONAL_X_AXIS -> NonDirectionalXAxisTraceStrategy(context)
    }

    private val isVertical: Boolean
        get() = direction == TraceDirection.TOP_DOWN || direction == TraceDirection.LENIENT_TOP_DOWN

    /**
     * Wraps to the fill drawable's own size (a colour fill has none) plus padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val contentWidth = Math.max(fillDrawable.intrinsicWidth, 0) + paddingLeft + paddingRight
        val contentHeight = Math.max(fillDrawable.intrinsicHeight, 0) + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(Math.max(contentWidth, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize(Math.max(contentHeight, suggestedMinimumHeight), heightMeasureSpec)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        traceStrategy.width = w
        traceStrategy.height = h
        moveStrategyTo(progress)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (progress <= 0f) return
        val save = canvas.save()
        if (isVertical) {
            canvas.clipRect(0f, 0f, width.toFloat(), height * progress)
        } else {
            canvas.clipRect(0f, 0f, width * progress, height.toFloat())
        }
        fillDrawable.setBounds(0, 0, width, height)
        fillDrawable.draw(canvas)
        canvas.restoreToCount(save)
    }

    /**
     * Shows the given part as traced (clamped to 0..1) and continues a trace from there.
     */
    fun setProgress(progress: Float) {
        traced = progress.coerceIn(0f, 1f)
        moveStrategyTo(traced)
        invalidate()
    }

    /**
     * Back to an untraced stroke.
     */
    fun reset() {
        traceStarted = false
        traceCompleted = false
        setProgress(0f)
    }

    private fun moveStrategyTo(progress: Float) {
        val size = traceStrategy.getNewSize(progress)
        traceStrategy.currentPositionX = if (isVertical) 0 else size.x
        traceStrategy.currentPositionY = if (isVertical) size.y else 0
    }

    /**
     * Handles one touch event given in this view's coordinates. Returns true while the gesture
     * concerns this stroke.
     */
    fun onDispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!traceCompleted && traceStrategy.isInRange(event.x, event.y)) {
                    traceStarted = true
                    listener?.onTraceStarted(this)
                }
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                onTraceMove(event.x, event.y)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                stopTrace()
                return true
            }
        }
        return false
    }

    private fun stopTrace() {
        if (traceStarted && !traceCompleted) {
            traceStarted = false
            listener?.onTraceStopped(this, progress)
        }
    }

    private fun onTraceMove(x: Float, y: Float) {
        if (traceCompleted) return
        val insideTouchArea = x >= -touchTolerance && x <= width + touchTolerance &&
            y >= -touchTolerance && y <= height + touchTolerance
        if (!insideTouchArea) {
            stopTrace()
            return
        }
        val inRange = traceStrategy.isInRange(x, y)
        if (!traceStarted) {
            // A move that enters the stroke starts the trace; the next one draws.
            if (inRange) {
                traceStarted = true
                listener?.onTraceStarted(this)
            }
            return
        }
        if (!inRange || !traceStrategy.isGoingToDesiredDirection(x, y)) return

        val newSize = traceStrategy.getNewSize(x, y)
        if (traceStrategy.isEndpointReached(newSize)) {
            traced = 1f
            traceCompleted = true
            traceStrategy.currentPositionX = if (isVertical) 0 else width
            traceStrategy.currentPositionY = if (isVertical) height else 0
            invalidate()
            listener?.onTraceMoved(this, x, y)
            listener?.onTraceFinished(this)
            return
        }
        traced = traceStrategy.getProgress(newSize).coerceIn(0f, 1f)
        traceStrategy.currentPositionX = if (isVertical) 0 else newSize.x
        traceStrategy.currentPositionY = if (isVertical) newSize.y else 0
        invalidate()
        listener?.onTraceMoved(this, x, y)
    }
}
