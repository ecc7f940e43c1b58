/*
 * Splits one trace gesture across three TraceView parts and sends touches only to the part that is
 * current. Touches reach this container, are shifted into the current part's coordinates and
 * passed on. When that part reports it has finished, the next part takes over. When the third
 * finishes, a short colour flash plays, and only after it does the listener hear onTraceFinished.
 * Progress can also be set directly, divided over the three parts in fixed shares.
 */
package com.rentadex.android.prod.views.trace

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rentadex.android.databinding.ViewHBedTraceBinding
import com.rentadex.android.prod.R
import com.rentadex.android.prod.util.getInflater

class HBedTraceView : ConstraintLayout, TraceView.TraceViewListener {

    interface HBedTraceViewListener {
        fun onTraceMoved()

        fun onTraceFinished()
    }

    private val viewBinding = getInflater().inflate(R.layout.view_h_bed_trace, this).let { rootView ->
        ViewHBedTraceBinding.bind(rootView)
    }.let { binding ->
        // The binding class is shared with the achievement row, so its parts are typed View; here they are TraceViews.
        object {
            val part1 = binding.part1 as TraceView
            val part2 = binding.part2 as TraceView
            val part3 = binding.part3 as TraceView
        }
    }

    /**
     * Starts as part1 and only moves forward through onTraceFinished; only reset() moves it back
     * to part1.
     */
    private lateinit var currentTraceView: TraceView

    var listener: HBedTraceViewListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        currentTraceView = viewBinding.part1
        viewBinding.part1.listener = this
        viewBinding.part2.listener = this
        viewBinding.part3.listener = this
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event is consumed so the rest of the gesture keeps arriving here. The event is
        // shifted in place by the current part's left and top, so a touch at (120, 40) over a part
        // whose left is 100 and top is 0 reaches it as (20, 40).
        event.setLocation(event.x - currentTraceView.left, event.y - currentTraceView.top)
        currentTraceView.onDispatchTouchEvent(event)
        return true
    }

    override fun onTraceStarted(traceView: TraceView) {

    }

    override fun onTraceStopped(traceView: TraceView, position: Float) {

    }

    override fun onTraceMoved(traceView: TraceView, x: Float, y: Float) {
        listener?.onTraceMoved()
    }

    /**
     * Moves from part1 to part2 to part3. On part3 it starts the flash and returns early, so the
     * current part stays part3. A view that is not one of the three leaves the current part
     * unchanged.
     */
    override fun onTraceFinished(traceView: TraceView) {
        currentTraceView = when (traceView) {
            viewBinding.part1 -> viewBinding.part2
            viewBinding.part2 -> viewBinding.part3
            viewBinding.part3 -> {
                startFlash()
                return
            }
            else -> return
        }
    }

    /**
     * Fills the parts as if the whole trace ran over 0..1: part1 covers the first quarter, part2
     * the middle half and part3 the last quarter. For 0.5, part1 gets 1, part2 gets (0.5 - 0.25) /
     * 0.5 = 0.5 and part3 gets 0. The input is passed on without clamping.
     */
    fun setOverallProgress(progress: Float) {
        when {
            progress < 0.25f -> {
                viewBinding.part1.setProgress(progress / 0.25f)
                viewBinding.part2.setProgress(0f)
                viewBinding.part3.setProgress(0f)
            }
            progress < 0.75f -> {
                viewBinding.part1.setProgress(1f)
                viewBinding.part2.setProgress((progress - 0.25f) / 0.5f)
                viewBinding.part3.setProgress(0f)
            }
            else -> {
                viewBinding.part1.setProgress(1f)
                viewBinding.part2.setProgress(1f)
                viewBinding.part3.setProgress((progress - 0.75f) / 0.25f)
            }
        }
    }

    /**
     * Clears all three parts and makes part1 the current one again.
     */
    fun reset() {
        viewBinding.part1.reset()
        viewBinding.part2.reset()
        viewBinding.part3.reset()
        currentTraceView = viewBinding.part1
    }

    /**
     * Animates the tint of every part's fill from the accent colour to the flash colour and back
     * to the accent over FLASH_DURATION. Each part is invalidated on every frame so the new tint
     * is redrawn. The listener's onTraceFinished is called from onAnimationEnd, so it comes after
     * the flash.
     */
    fun startFlash() {
        val minColor = ContextCompat.getColor(context, R.color.ht_accent)
        val midColor = ContextCompat.getColor(context, R.color.h_bed_flash)
        val maxColor = minColor
        val colors = intArrayOf(minColor, midColor, maxColor)
        ValueAnimator.ofArgb(*colors)
                .setDuration(FLASH_DURATION)
                .apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener {
                        val color = it.animatedValue as Int
                        viewBinding.part1.fillDrawable.setTint(color)
                        viewBinding.part1.invalidate()
                        viewBinding.part2.fillDrawable.setTint(color)
                        viewBinding.part2.invalidate()
                        viewBinding.part3.fillDrawable.setTint(color)
                        viewBinding.part3.invalidate()
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {}

                        override fun onAnimationEnd(animator: Animator) {
                            listener?.onTraceFinished()
                        }

                        override fun onAnimationCancel(animator: Animator) {}

                        override fun onAnimationStart(animator: Animator) {}

                    })
                    start()
                }
    }

    companion object {

        /**
         * Flash duration.
         */
        private const val FLASH_DURATION = 300L
    }
}
