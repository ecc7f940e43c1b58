/*
 * Builds its children from view_swipe, lays them over each other in code and keeps them in step
 * with one progress value. Every write to progress goes through the setter into applyProgress,
 * which moves the handle and its guideline by horizontal bias, fills the trace and fades the
 * label. onTouchEvent turns a drag that starts on the handle into progress and listener calls.
 * finishSwipe ends the gesture once the threshold is crossed, after which new touches are refused.
 */
package com.rentadex.android.prod.views.trace

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.airbnb.lottie.LottieAnimationView
import com.rentadex.android.R.styleable
import com.rentadex.android.databinding.ViewSwipeBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.views.trace.strategy.TraceDirection

/**
 * A slider to confirm an action: the handle is dragged along the track, the track's TraceView
 * fills behind it and the label fades. Reaching swipeThreshold finishes the swipe (the handle
 * snaps to the end and the done animation plays); letting go earlier reports how far it got, and
 * the listener may wind it back through setProgress.
 */
class SwipeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * onSwipeStarted comes on an accepted down, onSwipeUpdated on each move, onSwipeStopped on
     * release before the threshold, and onSwipeFinished once the threshold is reached.
     */
    interface SwipeViewListener {
        fun onSwipeStarted()

        fun onSwipeStopped(percentageSwiped: Float)

        fun onSwipeUpdated(delta: Float, progress: Float)

        fun onSwipeFinished()
    }

    /**
     * When null, every listener call is skipped.
     */
    var swipeViewListener: SwipeViewListener? = null

    val viewBinding: ViewSwipeBinding

    private val animationView: LottieAnimationView

    /**
     * Part of the track the handle has covered, 0 to 1.
     */
    var progress: Float = 0f
        set(value) {
            // Values are clamped: 1.3 becomes 1 and -0.2 becomes 0. The initial 0 is stored
            // without the setter, so applyProgress never runs before viewBinding exists; init
            // calls it last.
            field = value.coerceIn(0f, 1f)
            applyProgress()
        }

    /**
     * The swipeThreshold attribute can replace the 0.95 default.
     */
    private var swipeThreshold = 0.95f
    private var hasDoneAnimation = false
    private var swiping = false
    /**
     * Set by finishSwipe; while true, downs are refused and moves ignored.
     */
    private var finished = false
    /**
     * Distance from the handle's left edge to the finger at the down, so the handle does not jump
     * under the finger.
     */
    private var grabOffset = 0f
    private val handleRect = Rect()
    /**
     * 16dp in pixels, so 32 px at density 2.
     */
    private val touchSlop =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()

    init {
        inflate(context, R.layout.view_swipe, this)
        animationView = findViewById(R.id.animation)
        viewBinding = ViewSwipeBinding(
            this,
            findViewById<AppCompatTextView>(R.id.action_text),
            findViewById<AppCompatImageView>(R.id.background),
            findViewById<AppCompatImageView>(R.id.handle),
            findViewById<View>(R.id.handle_guideline),
            animationView,
            findViewById<TraceView>(R.id.trace)
        )
        // Default direction, which the direction attribute may replace below.
        viewBinding.trace.direction = TraceDirection.LEFT_RIGHT

        val attributes = context.obtainStyledAttributes(attrs, styleable.SwipeView)
        try {
            attributes.getDrawable(styleable.SwipeView_backgroundDrawable)?.let {
                viewBinding.background.setImageDrawable(it)
            }
            if (attributes.hasValue(styleable.SwipeView_direction)) {
                // The attribute's integer is used as an index into the TraceDirection values.
                viewBinding.trace.direction =
                    TraceDirection.values()[attributes.getInt(styleable.SwipeView_direction, TraceDirection.LEFT_RIGHT.ordinal)]
            }
            attributes.getDrawable(styleable.SwipeView_fillDrawable)?.let {
                viewBinding.trace.fillDrawable = it
            }
            attributes.getDrawable(styleable.SwipeView_handleDrawable)?.let {
                viewBinding.handle.setImageDrawable(it)
            }
            attributes.getString(styleable.SwipeView_label)?.let {
                viewBinding.actionText.text = it
            }
            if (attributes.hasValue(styleable.SwipeView_labelColor)) {
                // Checked with hasValue, so the 0 fallback colour is never applied.
                viewBinding.actionText.setTextColor(attributes.getColor(styleable.SwipeView_labelColor, 0))
            }
            if (attributes.hasValue(styleable.SwipeView_labelSize)) {
                viewBinding.actionText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    attributes.getDimension(styleable.SwipeView_labelSize, viewBinding.actionText.textSize)
                )
            }
            swipeThreshold = attributes.getFloat(styleable.SwipeView_swipeThreshold, swipeThreshold)
            attributes.getString(styleable.SwipeView_doneAnimation)?.let {
                animationView.setAnimation(it)
                // Only when this attribute is given does finishSwipe show and play the animation.
                hasDoneAnimation = true
            }
        } finally {
            // Recycled in finally, so the attributes are released even if a read throws.
            attributes.recycle()
        }
        // The animation stays hidden until the swipe finishes.
        animationView.visibility = View.INVISIBLE
        viewBinding.handleGuideline.visibility = View.INVISIBLE

        // Constraints are set in code: background, trace and animation fill the view, and the
        // label is centred.
        ConstraintSet().apply {
            clone(this@SwipeView)
            fill(viewBinding.background.id)
            fill(viewBinding.trace.id)
            fill(animationView.id)
            connect(viewBinding.actionText.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(viewBinding.actionText.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(viewBinding.actionText.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(viewBinding.actionText.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // The guideline is one pixel wide; it and the handle sit at the progress along the
            // track through their horizontal bias.
            constrainWidth(viewBinding.handleGuideline.id, 1)
            constrainHeight(viewBinding.handleGuideline.id, ConstraintSet.MATCH_CONSTRAINT)
            fill(viewBinding.handleGuideline.id)
            // Tied to both parent edges, the handle is placed by its horizontal bias: 0 at the
            // start, 1 at the end.
            connect(viewBinding.handle.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(viewBinding.handle.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(viewBinding.handle.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(viewBinding.handle.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            applyTo(this@SwipeView)
        }
        applyProgress()
    }

    private fun ConstraintSet.fill(id: Int) {
        constrainWidth(id, ConstraintSet.MATCH_CONSTRAINT)
        constrainHeight(id, ConstraintSet.MATCH_CONSTRAINT)
        connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
    }

    /**
     * Progress 0.4 gives the handle and guideline a bias of 0.4, fills the trace to 0.4 and sets
     * the label's alpha to 0.6.
     */
    private fun applyProgress() {
        (viewBinding.handle.layoutParams as LayoutParams).horizontalBias = progress
        (viewBinding.handleGuideline.layoutParams as LayoutParams).horizontalBias = progress
        // Editing the layout params in place does not relayout on its own.
        viewBinding.handle.requestLayout()
        viewBinding.handleGuideline.requestLayout()
        viewBinding.trace.setProgress(progress)
        viewBinding.actionText.alpha = 1f - progress
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Declining the down lets touches pass on once the swipe has finished.
                if (finished) return false
                viewBinding.handle.getHitRect(handleRect)
                // A negative inset grows the handle's hit rect by touchSlop on every side.
                handleRect.inset(-touchSlop, -touchSlop)
                if (!handleRect.contains(event.x.toInt(), event.y.toInt())) return false
                swiping = true
                // With handle.left at 20 and a touch at x 50, grabOffset is 30.
                grabOffset = event.x - viewBinding.handle.left
                // Stops a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                swipeViewListener?.onSwipeStarted()
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves of a gesture that never grabbed the handle, or that come after the swipe
                // finished, are not consumed.
                if (!swiping || finished) return swiping
                // The handle's travel: a width of 500 and a handle of 100 give 400, so x 250 with
                // grabOffset 30 gives progress 0.55.
                val track = (width - viewBinding.handle.width).toFloat()
                // Before layout, or when the handle is as wide as the view, there is no track to
                // divide by.
                if (track <= 0f) return true
                val newProgress = ((event.x - grabOffset) / track).coerceIn(0f, 1f)
                // Taken before the assignment, so delta is the change since the last move.
                val delta = newProgress - progress
                progress = newProgress
                swipeViewListener?.onSwipeUpdated(delta, progress)
                // Checked after the update, so the listener sees the crossing move before
                // onSwipeFinished.
                if (progress >= swipeThreshold) {
                    finishSwipe()
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A release from a gesture that did not start on the handle is not consumed.
                if (!swiping) return false
                swiping = false
                parent?.requestDisallowInterceptTouchEvent(false)
                // A finished swipe has already been reported through onSwipeFinished.
                if (!finished) {
                    swipeViewListener?.onSwipeStopped(progress)
                }
                return true
            }
        }
        // Other actions, such as a second pointer, go to the default handling.
        return super.onTouchEvent(event)
    }

    private fun finishSwipe() {
        finished = true
        swiping = false
        // Goes through the setter, so the handle snaps to the end, the trace fills and the label
        // disappears.
        progress = 1f
        if (hasDoneAnimation) {
            animationView.visibility = View.VISIBLE
            animationView.playAnimation()
        }
        swipeViewListener?.onSwipeFinished()
    }
}
