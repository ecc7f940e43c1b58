/*
 * Builds a horizontal slide-to-unlock control entirely in code: an outlined track that holds a
 * trace image, a filler, a handle and a caption. The handle is centred on an invisible one-pixel
 * guideline that spans the trace image. Every position change is therefore a new horizontal bias
 * on that guideline, where 0 is the start and 1 is the end. Touches are shifted and forwarded to
 * traceImageView, which reports back through the TraceViewListener callbacks. Those callbacks move
 * the guideline and, when hotelTraceViewListener is set, drive the adapter's unlock, failure and
 * snap-back animations; snap-back animators are kept per room id so a later drag can cancel them.
 */
package com.rentadex.android.prod.views.trace

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.math.MathUtils
import androidx.core.content.ContextCompat
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListAdapterTraceListener
import com.rentadex.android.prod.activity.hotels.hotel_list.SnapBackAnimatorListener
import com.rentadex.android.prod.activity.hotels.hotel_list.SnapBackUpdateListener
import com.rentadex.android.prod.activity.hotels.hotel_list.UnlockAnimatorListener
import com.rentadex.android.prod.activity.hotels.hotel_list.UnlockUpdateListener
import com.rentadex.android.prod.dp
import com.rentadex.android.prod.isConnectedToAnActiveDataNetwork

class FeaturedDealTraceView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs),
    TraceImageView.TraceViewListener {

    /**
     * Drawn above the trace image because it is added later; it shows the slider outline and is
     * the anchor every other child is constrained to.
     */
    @JvmField
    val foreground: ImageView = ImageView(context)
    @JvmField
    val traceImageView: TraceImageView
    @JvmField
    val traceImageBackgroundHandleFiller: ImageView
    @JvmField
    val handleImageView: ImageView
    /**
     * One pixel wide and stretched over the trace image, so its horizontal bias sets where the
     * handle sits: bias 0.5 centres the handle on the middle of the trace image.
     */
    @JvmField
    val guidelineView: View
    @JvmField
    val traceActionText: TextView

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        // Shift the touch by the handle offset so it lines up with the trace image
        val offset = resources.getDimension(R.dimen.featured_deal_slider_handle_offset)
        // The copy is moved instead of the original, so the caller's event stays untouched; the
        // copy is recycled right after dispatch and must not be used afterwards.
        val newEvent = MotionEvent.obtain(event)
        newEvent.setLocation(event.x - offset, event.y)

        val handled = traceImageView.onDispatchTouchEvent(newEvent)
        newEvent.recycle()
        return handled
    }

    /**
     * Runs when the trace completes: the handle is first pinned to the end, then the outcome
     * depends on network state.
     */
    override fun onTraceFinished(traceImageView: TraceImageView) {

        ConstraintSet().apply {
            clone(this@FeaturedDealTraceView)
            setHorizontalBias(guidelineView.id, 1f)
            applyTo(this@FeaturedDealTraceView)
        }


        (hotelTraceViewListener as HotelListAdapterTraceListener?)?.let { listener ->

            if(!isConnectedToAnActiveDataNetwork(listener.holder.itemView.context)){
                // Without a connection the unlock is undone: the holder's trace view is reset and
                // its guideline goes back to bias 0 before the failure message is reported.
                listener.holder.traceView.apply traceView@{
                    this.traceImageView.reset()

                    ConstraintSet().apply {
                        clone(this@traceView)
                        setHorizontalBias(guidelineView.id, 0.0f)
                        applyTo(this@traceView)
                    }
                }

                listener.adapter.listener.onFeaturedDealUnlockFailed(listener.holder.itemView.context.getString(R.string.message_no_connection))
            } else {

                // The animation runs from 0 to 1.2 over 500 ms; UnlockUpdateListener receives each
                // value for the holder.
                ValueAnimator.ofFloat(0.0f, 1.2f).apply {
                    duration = 500

                    interpolator = AccelerateDecelerateInterpolator()
                    interpolator.getInterpolation(-0.5f)

                    // Marks the cover as holding transient state so the framework keeps it, rather
                    // than reusing it, while the animation runs.
                    listener.holder.unlockRevealCover.setHasTransientState(true)

                    addUpdateListener(UnlockUpdateListener(listener.holder))
                    addListener(UnlockAnimatorListener(listener))

                    start()
                }
            }
        }
    }

    /**
     * The reported y, not x, becomes the guideline bias.
     */
    override fun onTraceMoved(traceImageView: TraceImageView, x: Float, y: Float) {

        ConstraintSet().apply {
            clone(this@FeaturedDealTraceView)
            setHorizontalBias(guidelineView.id, y)
            applyTo(this@FeaturedDealTraceView)
        }

        (hotelTraceViewListener as HotelListAdapterTraceListener?)?.let { featuredDealTraceListener ->

            if (featuredDealTraceListener.adapter.featuredDealRoomsSnapBackAnimations.containsKey(featuredDealTraceListener.room.id)) {
                val valueAnimator =
                    featuredDealTraceListener.adapter.featuredDealRoomsSnapBackAnimations[featuredDealTraceListener.room.id]
                featuredDealTraceListener.adapter.featuredDealRoomsSnapBackAnimations.remove(
                    featuredDealTraceListener.room.id
                )
                valueAnimator!!.cancel()
            }

            featuredDealTraceListener.adapter.listener.onFeaturedDealUnlockTraceMoved(
                x,
                y,
                featuredDealTraceListener.room
            )
        }
    }

    /**
     * Places the handle at the stop position, then animates it back to 0: a stop at 0.6 animates
     * 0.6 to 0 over 500 ms through SnapBackUpdateListener.
     */
    override fun onTraceStopped(view: TraceImageView, position: Float) {

        ConstraintSet().apply {
            clone(this@FeaturedDealTraceView)
            setHorizontalBias(guidelineView.id, position)
            applyTo(this@FeaturedDealTraceView)
        }

        (hotelTraceViewListener as HotelListAdapterTraceListener?)?.let { listener ->
            ValueAnimator.ofFloat(position, 0f).apply {
                duration = 500

                interpolator = DecelerateInterpolator()
                interpolator.getInterpolation(-0.5f)

                addUpdateListener(SnapBackUpdateListener(listener.holder))
                addListener(SnapBackAnimatorListener(listener))

                // Stored under the room id so onTraceMoved can cancel this animator if a new drag
                // starts before it ends.
                listener.adapter.featuredDealRoomsSnapBackAnimations[listener.room.id] = this
                start()
            }
        }
    }

    interface HotelTraceViewListener

    @JvmField
    var hotelTraceViewListener: HotelTraceViewListener? = null

    /**
     * The trace image receives the value clamped to 0..1, so 1.3 becomes 1.0 and -0.2 becomes 0.0.
     * The guideline bias is set from progress exactly as passed.
     */
    fun setProgress(progress: Float) {

        val newProgress = MathUtils.clamp(progress, 0.0f, 1.0f)
        traceImageView.setProgress(newProgress)

        ConstraintSet().apply {
            clone(this@FeaturedDealTraceView)
            setHorizontalBias(guidelineView.id, progress)
            applyTo(this@FeaturedDealTraceView)
        }
    }

    init {
        // constrainedWidth lets the wrap-content caption respect its start and end constraints,
        // and a single ellipsized line keeps long text inside the track.
        traceActionText = TextView(context, null, 0, R.style.Body2).apply {
            id = View.generateViewId()
            layoutParams = generateDefaultLayoutParams().apply {
                constrainedWidth = true
            }
            textSize = 12f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }

        // Passes this view as the last argument, and this view implements TraceViewListener, so
        // the onTrace callbacks above can be reached from the trace image.
        traceImageView = TraceImageView(
            context,
            R.drawable.featured_deal_default_slider_fill,
            4,
            this
        ).apply {
            // Zero sizes mean match-constraint, so the trace image takes its size from the
            // constraints set below.
            layoutParams = LayoutParams(0, 0)
            id = View.generateViewId()
        }

        traceImageBackgroundHandleFiller = ImageView(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                resources.getDimension(R.dimen.featured_deal_slider_handle_background_height)
                    .toInt()
            )
            setImageResource(R.drawable.featured_deal_default_slider_handle_background)
        }

        handleImageView = ImageView(context).apply {
            id = View.generateViewId()

            val handleSize =
                resources.getDimension(R.dimen.featured_deal_slider_handle_height).toInt()

            layoutParams = LayoutParams(handleSize, handleSize)

            setImageResource(R.drawable.featured_deal_default_slider_handle)
        }

        // INVISIBLE still takes part in layout, so the guideline keeps its measured position; GONE
        // would collapse it, and the handle would lose its anchor.
        guidelineView = View(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(1, 0)
            visibility = View.INVISIBLE
        }

        foreground.apply {
            id = View.generateViewId()
            background = ContextCompat.getDrawable(context, R.drawable.featured_deal_default_slider_outline)
            layoutParams = LayoutParams(0, 0)
        }

        val displayMetrics = resources.displayMetrics

        val handleHeight = resources.getDimension(R.dimen.featured_deal_slider_handle_height).toInt()
        val handleOffset = resources.getDimension(R.dimen.featured_deal_slider_handle_offset).toInt()

        // Add order sets drawing order: the filler and trace image sit under the outline, and the
        // handle is drawn on top. Every child must be added before the clone below, because
        // cloning reads only current children.
        addView(traceActionText)
        addView(traceImageBackgroundHandleFiller)
        addView(traceImageView)
        addView(guidelineView)
        addView(foreground)
        addView(handleImageView)

        // Each child got a generated id above because ConstraintSet addresses views only by id.
        ConstraintSet().apply {
            clone(this@FeaturedDealTraceView)

            connect(traceImageView.id, ConstraintSet.START, traceImageBackgroundHandleFiller.id, ConstraintSet.END)
            // The trace image is inset 4 dp from the outline on top and bottom, and by the handle
            // offset plus 4 dp at the end, so a handle at bias 1 stays inside the track.
            connect(traceImageView.id, ConstraintSet.TOP, foreground.id, ConstraintSet.TOP, 4.dp(displayMetrics))
            connect(traceImageView.id, ConstraintSet.END, foreground.id, ConstraintSet.END, handleOffset + 4.dp(displayMetrics))
            connect(traceImageView.id, ConstraintSet.BOTTOM, foreground.id, ConstraintSet.BOTTOM,4.dp(displayMetrics))

            // The filler spans from 4 dp inside the outline to the trace image's start, with the
            // same vertical extent. As a packed chain with bias 0, it stays pinned toward the
            // start.
            connect(traceImageBackgroundHandleFiller.id, ConstraintSet.START, foreground.id, ConstraintSet.START, 4.dp(displayMetrics))
            connect(traceImageBackgroundHandleFiller.id, ConstraintSet.TOP, traceImageView.id, ConstraintSet.TOP)
            connect(traceImageBackgroundHandleFiller.id, ConstraintSet.END, traceImageView.id, ConstraintSet.START)
            connect(traceImageBackgroundHandleFiller.id, ConstraintSet.BOTTOM, traceImageView.id, ConstraintSet.BOTTOM)

            setHorizontalChainStyle(traceImageBackgroundHandleFiller.id, ConstraintSet.CHAIN_PACKED)
            setHorizontalBias(traceImageBackgroundHandleFiller.id, 0.0f)

            // The handle's start and end both point at the guideline, which centres the square
            // handle on it horizontally.
            connect(handleImageView.id, ConstraintSet.START, guidelineView.id, ConstraintSet.START)
            connect(handleImageView.id, ConstraintSet.TOP, traceImageView.id, ConstraintSet.TOP)
            connect(handleImageView.id, ConstraintSet.END, guidelineView.id, ConstraintSet.END)
            connect(handleImageView.id, ConstraintSet.BOTTOM, traceImageView.id, ConstraintSet.BOTTOM)

            connect(guidelineView.id, ConstraintSet.START, traceImageView.id, ConstraintSet.START)
            connect(guidelineView.id, ConstraintSet.TOP, traceImageView.id, ConstraintSet.TOP)
            connect(guidelineView.id, ConstraintSet.END, traceImageView.id, ConstraintSet.END)
            connect(guidelineView.id, ConstraintSet.BOTTOM, traceImageView.id, ConstraintSet.BOTTOM)

            // Both sides of the caption are inset by one handle height plus 4 dp, keeping the text
            // clear of the handle at either end.
            connect(traceActionText.id, ConstraintSet.START, foreground.id, ConstraintSet.START, handleHeight + 4.dp(displayMetrics))
            connect(traceActionText.id, ConstraintSet.TOP, foreground.id, ConstraintSet.TOP)
            connect(traceActionText.id, ConstraintSet.END, foreground.id, ConstraintSet.END, 4.dp(displayMetrics) + handleHeight)
            connect(traceActionText.id, ConstraintSet.BOTTOM, foreground.id, ConstraintSet.BOTTOM)

            connect(foreground.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(foreground.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(foreground.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(foreground.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            applyTo(this@FeaturedDealTraceView)
        }

        // With clipToOutline, children are clipped to the outline the background drawable
        // provides.
        background = ContextCompat.getDrawable(context, R.drawable.featured_deal_slider_background)
        clipToOutline = true
    }
}
