/*
 * Builds a three-part tracing control: three TraceImageView parts, a shadow overlay, a Lottie
 * arrow hint and a text prompt are laid out inside a centered ConstraintLayout, and the hint
 * animation starts as soon as the view is constructed. Touches reach onTouchEvent, which shifts
 * them into the coordinates of the part currently being traced. On moves, onTraceMove asks that
 * part's trace strategy whether the finger is in range and heading the right way, and grows the
 * part's drawable bounds to reveal it. Completing a part advances currentTraceView from part1 to
 * part2 to part3. Finishing part3 sends the booking fragment to its loading step and stops the
 * hint animations, which are also paused and resumed as visibility changes.
 */
package com.rentadex.android.prod.views.trace;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.checkout.fragment.ConfirmBookingFragment;
import com.rentadex.android.prod.checkout.fragment.ConfirmBookingTraceListener;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.trace.strategy.AbstractTraceStrategy;
import com.rentadex.android.prod.views.trace.strategy.LenientTopDownTraceStrategy;
import com.rentadex.android.prod.views.trace.strategy.TraceDirection;

/**
 * Each part gets this view as its TraceViewListener, so onTraceMove can cast a part's listener
 * back to this view to report completion.
 */
public class HotelTraceView extends RelativeLayout implements TraceImageView.TraceViewListener {

    // TraceViews
    public final TraceImageView part1;
    /**
     * part1, part2 and part3 are traced in that order; onTraceFinished compares against these
     * references to pick the next part.
     */
    public final TraceImageView part2;
    public final TraceImageView part3;

    /**
     * Centered child that holds every piece of the trace; its offset inside this view is
     * subtracted from touch coordinates in onTouchEvent.
     */
    public final ConstraintLayout containerView;

    /**
     * Read from styleable index 4, defaulting to true; when false, onTouchEvent returns false and
     * nothing can be traced.
     */
    public final boolean traceEnabled;

    // the current trace view we are tracing.
    // Only applies when traceEnabled is true
    public TraceImageView currentTraceView;

    /**
     * Plays a 16 second opening hint (15 arrow passes, then one more pass while the prompt fades
     * in), followed by one pass of promptAnimatorSet; started in the constructor.
     */
    public final AnimatorSet allItemsAnimatorSet;

    // The pulse set, which keeps restarting itself after allItemsAnimatorSet has ended.
    private final AnimatorSet promptAnimatorSet;

    public HotelTraceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Add a constraint layout to work as the
        // container view of the hotel trace view
        containerView = new ConstraintLayout(context);
        // Returning false means this listener never consumes a touch on the container.
        containerView.setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        // CENTER_IN_PARENT centers the container within this view.
        LayoutParams layoutParams = (LayoutParams) generateDefaultLayoutParams();
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(containerView, layoutParams);

        // Styleable indices used below: 0 is the part1 drawable, 1 part2, 2 part3, 3 the container
        // background and 4 traceEnabled; the array is recycled in the finally block.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
            com.rentadex.android.R.styleable.HotelTraceView, 0, 0);
        try {
            // reusable typedValue instance to retrieve trace the h image attrs
            TypedValue typedValue = new TypedValue();

            // Add the The H shadow as a separate image view
            ImageView traceViewShadow = new ImageView(context);
            Drawable traceViewShadowDrawable =
                ContextCompat.getDrawable(context, R.drawable.trace_the_h_shadow);
            traceViewShadow.setId(R.id.traceViewShadow);
            traceViewShadow.setImageDrawable(traceViewShadowDrawable);

            // resource id of the part1 trace image.
            // And create the trace view part1
            typedValue.resourceId = R.drawable.ht_trace_part1_purple;
            // resourceId is preset before each getValue call so a purple drawable id is the
            // starting value; when the attribute is set, getValue overwrites it with the styled
            // resource.
            attributes.getValue(0, typedValue);
            part1 = new TraceImageView(context, typedValue.resourceId,
                TraceDirection.LENIENT_TOP_DOWN, this);
            part1.setId(R.id.traceViewPart1);
            // Height 0 with top and bottom tied to the shadow makes part1 exactly as tall as the
            // shadow.
            ConstraintLayout.LayoutParams part1LayoutParams =
                new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            part1LayoutParams.topToTop = traceViewShadow.getId();
            part1LayoutParams.bottomToBottom = traceViewShadow.getId();
            part1.setLayoutParams(part1LayoutParams);

            // resource id of the part3 trace image.
            // And create the trace view part3
            typedValue.resourceId = R.drawable.ht_trace_part3_purple;
            attributes.getValue(2, typedValue);
            part3 = new TraceImageView(context, typedValue.resourceId, TraceDirection.TOP_DOWN,
                this);
            part3.setId(R.id.traceViewPart3);
            ConstraintLayout.LayoutParams part3LayoutParams =
                new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            // part3 is anchored to the shadow's bottom and end edges.
            part3LayoutParams.endToEnd = traceViewShadow.getId();
            part3LayoutParams.bottomToBottom = traceViewShadow.getId();
            part3.setLayoutParams(part3LayoutParams);

            // resource id of the part2 trace image.
            // And create the trace view part2
            typedValue.resourceId = R.drawable.ht_trace_part2_purple;
            attributes.getValue(1, typedValue);
            part2 = new TraceImageView(getContext(), typedValue.resourceId, TraceDirection.LEFT_RIGHT, this);
            part2.setId(R.id.traceViewPart2);
            ConstraintLayout.LayoutParams part2LayoutParams =
                new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Width 0 between part1's end and the shadow's end makes part2 fill that gap,
            // top-aligned with part3.
            part2LayoutParams.startToEnd = part1.getId();
            part2LayoutParams.topToTop = part3.getId();
            part2LayoutParams.endToEnd = traceViewShadow.getId();
            part2.setLayoutParams(part2LayoutParams);

            // Add arrows over the trace view
            // Set width to zero, so setting starToStart and endToEnd gives full width
            final LottieAnimationView arrows = new LottieAnimationView(context);
            arrows.setId(R.id.traceArrows);
            ConstraintLayout.LayoutParams arrowsLayoutParams = new ConstraintLayout.LayoutParams(0,
                getResources().getDimensionPixelSize(R.dimen.arrow_height));
            arrowsLayoutParams.startToStart = part1.getId();
            arrowsLayoutParams.endToEnd = part1.getId();
            arrowsLayoutParams.topToTop = part1.getId();
            arrowsLayoutParams.topMargin =
                getResources().getDimensionPixelSize(R.dimen.arrow_top_margin);
            arrows.setLayoutParams(arrowsLayoutParams);
            // Progress is set frame by frame by the ValueAnimators below, each mapping 0 to 1 onto
            // the arrow animation.
            arrows.setAnimation("trace_hint_arrows.json");

            final TextView traceCompletePrompt = new TextView(context, null, 0, R.style.Body2);
            traceCompletePrompt.setGravity(Gravity.CENTER);
            traceCompletePrompt.setId(R.id.traceCompletePrompt);
            ConstraintLayout.LayoutParams traceCompletePromptParams =
                new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            traceCompletePromptParams.startToStart = part1.getId();
            traceCompletePromptParams.endToEnd = part2.getId();
            traceCompletePromptParams.topToTop = part2.getId();
            traceCompletePromptParams.constrainedWidth = true;
            traceCompletePromptParams.bottomToBottom = part2.getId();
            traceCompletePrompt.setLayoutParams(traceCompletePromptParams);
            traceCompletePrompt.setTextSize(12);
            traceCompletePrompt.setText(R.string.trace_complete_prompt);
            // Starts fully transparent; only the alpha animators below reveal it.
            traceCompletePrompt.setAlpha(0);

            // Add the trace view shadow view to be overlay of the part1, part2 and part 3
            containerView.addView(arrows);
            // Children are drawn in the order added, so the arrows and prompt sit beneath the
            // parts and the shadow is drawn over all of them.
            containerView.addView(traceCompletePrompt);
            containerView.addView(part1);
            containerView.addView(part3);
            containerView.addView(part2);
            containerView.addView(traceViewShadow);

            // Check whether trace could be interacted with
            traceEnabled = attributes.getBoolean(4, true);

            // background of the container view
            typedValue.resourceId = R.drawable.trace_the_h_background;
            attributes.getValue(3, typedValue);
            Drawable background = ContextCompat.getDrawable(context, typedValue.resourceId);
            DecelerateInterpolator interpolator = Utilities.DECELERATE_INTERPOLATOR;
            containerView.setBackground(background);

            // Drives the arrows for 1 s and repeats 14 times: 15 passes, 15 s, before anything
            // else in the sequence starts.
            ValueAnimator interpolatorEndAnimator = ValueAnimator.ofFloat(0f, 1f);
            interpolatorEndAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override public void onAnimationUpdate(ValueAnimator animation) {
                        float animatedValue = (float)animation.getAnimatedValue();
                        arrows.setProgress(animatedValue);
                    }
                });
            interpolatorEndAnimator.setDuration(1000);
            interpolatorEndAnimator.setInterpolator(new LinearInterpolator());
            interpolatorEndAnimator.setRepeatCount(14);

            // One more 1 s arrow pass, played together with the prompt fade-in.
            ValueAnimator interpolatorStartAnimator = ValueAnimator.ofFloat(0f, 1f);
            interpolatorStartAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override public void onAnimationUpdate(ValueAnimator animation) {
                        float animatedValue = (float)animation.getAnimatedValue();
                        arrows.setProgress(animatedValue);
                    }
                });
            interpolatorStartAnimator.setDuration(1000);
            interpolatorStartAnimator.setInterpolator(new LinearInterpolator());

            // play prompt fade in animator
            ObjectAnimator showTraceComplete = ObjectAnimator.ofFloat(traceCompletePrompt,
                "alpha", 0, 1, 0.3f);
            // Alpha keyframes 0, 1, 0.3 over 1 s: the prompt fades in, then settles at 0.3, the
            // value the pulse loop starts from.
            showTraceComplete.setDuration(1000);
            showTraceComplete.setInterpolator(new LinearInterpolator());

            // Arrow pass inside the pulse loop, played together with the fade back to 0.3.
            ValueAnimator interpolatorEnd = ValueAnimator.ofFloat(0f, 1f);
            interpolatorEnd.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float)animation.getAnimatedValue();
                    arrows.setProgress(value);
                }
            });
            interpolatorEnd.setDuration(1000);
            interpolatorEnd.setInterpolator(new LinearInterpolator());

            // play prompt pulse animator
            ObjectAnimator showTraceCompleteInterpolator =
                ObjectAnimator.ofFloat(traceCompletePrompt, "alpha", 0.3f, 1f);
            // First half of each pulse: alpha 0.3 to 1 over 1 s.
            showTraceCompleteInterpolator.setDuration(1000);
            showTraceCompleteInterpolator.setInterpolator(new LinearInterpolator());

            ObjectAnimator showTraceCompleteEnd =
                ObjectAnimator.ofFloat(traceCompletePrompt, "alpha", 1f, 0.3f);
            showTraceCompleteEnd.setDuration(1000);
            showTraceCompleteEnd.setInterpolator(new LinearInterpolator());

            // Runs interpolatorEndAnimator first (15 s), then the extra arrow pass with the
            // fade-in, 16 s in total.
            AnimatorSet arrowsAndPromptAnim = new AnimatorSet();
            arrowsAndPromptAnim
                .play(interpolatorStartAnimator)
                .with(showTraceComplete)
                .after(interpolatorEndAnimator);

            // One 2 s pulse: the prompt brightens to 1, then dims to 0.3 while the arrows play
            // once.
            final AnimatorSet promptAnim = new AnimatorSet();
            promptAnim
                .play(interpolatorEnd)
                .with(showTraceCompleteEnd)
                .after(showTraceCompleteInterpolator);

            // Restarts the pulse whenever it ends normally. cancelled stays true once set, so
            // after onTraceFinished cancels the set, later ends never restart it.
            promptAnim.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        promptAnim.start();
                    }
                }
            });
            promptAnimatorSet = promptAnim;

            // The opening hint plays once, then promptAnim; after that the end listener keeps
            // restarting promptAnim by itself, which is why pause, resume and finish also act on
            // promptAnimatorSet directly.
            allItemsAnimatorSet = new AnimatorSet();
            allItemsAnimatorSet.playSequentially(arrowsAndPromptAnim, promptAnim);
            allItemsAnimatorSet.start();

            // Set to part1 image by default
            currentTraceView = part1;
        } finally {
            attributes.recycle();
        }
    }

    /**
     * The trace path in onTraceMove and onTraceFinished cast any non-null listener to
     * ConfirmBookingTraceListener to reach its fragment, so a listener of another type throws
     * ClassCastException.
     */
    public interface HotelTraceViewListener {
    }

    /**
     * Null until assigned from outside; while null, analytics tracking and the move to the loading
     * step are skipped.
     */
    public HotelTraceViewListener hotelTraceViewListener;

    @Override public boolean onTouchEvent(MotionEvent event) {
        // A disabled trace returns false, so the touch is not consumed.
        if (!traceEnabled) {
            return false;
        }

        float touchEventCoordinateX = event.getX();
        float touchEventCoordinateY = event.getY();

        // The hit rect of the current trace image inside the container view
        Rect traceImageHitRect = new Rect();
        // getHitRect gives the part's frame in container coordinates.
        currentTraceView.getHitRect(traceImageHitRect);

        // The hit rect to figure out the relative position change (i.e. offset) of the current
        // trace view to its parent view (i.e. container view)
        Rect containerViewHitRect = new Rect();
        // Subtracting both offsets turns this view's coordinates into the part's own. With the
        // container at left 20 and part2 at left 100 inside it, a touch at x 150 becomes x 30. The
        // same MotionEvent is modified in place.
        containerView.getHitRect(containerViewHitRect);

        // set the touch event location to reflect the position it is actually touched on the
        // current trace view rather than on the container view which has the same size of this hotel
        // trace view
        event.setLocation(
            touchEventCoordinateX - containerViewHitRect.left - traceImageHitRect.left,
            touchEventCoordinateY - containerViewHitRect.top - traceImageHitRect.top);

        // let the trace view take care of the event
        TraceImageView traceView = currentTraceView;
        switch (event.getAction()) {
            // Nothing happens on down, but returning true still claims the gesture, so the
            // following move and up events arrive here.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            // UP or OUTSIDE ends the finger's contact with the current part.
            case MotionEvent.ACTION_OUTSIDE:
                traceView.touchRelease();
                break;
            case MotionEvent.ACTION_MOVE:
                onTraceMove(traceView, event);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Works on a move already in the part's coordinates. It ignores finished parts and releases
     * the touch when the finger strays beyond the tolerance. Otherwise the strategy decides
     * whether the drawable grows or the part completes, and with the lenient strategy a move past
     * the midpoint also counts as complete.
     */
    private void onTraceMove(TraceImageView traceView, MotionEvent event) {
        if (traceView.traceCompleted) {
            return;
        }

        float x = event.getX();
        float y = event.getY();
        boolean inRange = traceView.traceStrategy.isInRange(x, y);
        AbstractTraceStrategy traceStrategy = traceView.traceStrategy;
        float width = traceView.getWidth();
        float height = traceView.getHeight();

        // allowed distance of the finger outside the trace view bounds
        int tolerance = traceStrategy.dp(25.0F);
        // Example: if dp(25) is 50 px and the part is 200 px wide, x from -50 to 250 is accepted;
        // anything beyond releases the touch and stops here.
        boolean insideTouchArea = x >= -tolerance && x <= width + tolerance
            && y >= -tolerance && y <= height + tolerance;
        if (!insideTouchArea) {
            traceView.touchRelease();
            return;
        }

        // The first in-range move only sets traceStarted and returns, so drawing begins on the
        // next in-range move. Leaving the range clears the flag, so re-entering costs one move
        // again.
        if (inRange) {
            if (!traceView.traceStarted) {
                traceView.traceStarted = true;
                return;
            }
        } else {
            traceView.traceStarted = false;
        }

        boolean goingToDesiredDirection = traceStrategy.isGoingToDesiredDirection(x, y);
        TraceImageView.TraceViewListener listener = traceView.listener;
        Drawable originalDrawable = traceView.originalDrawable;

        if (goingToDesiredDirection && inRange) {
            // The strategy maps the finger position to the revealed drawable size, and the
            // drawable's bounds are set to that size to show progress.
            Point newSize = traceStrategy.getNewSize(x, y);
            traceStrategy.getProgress(newSize);

            // The listener is this view, as passed in the constructor, so the cast holds for the
            // parts built here.
            HotelTraceView hotelTraceView = (HotelTraceView) listener;
            HotelTraceViewListener hotelListener = hotelTraceView.hotelTraceViewListener;
            if (hotelListener != null) {
                // track the trace event only once per fragment
                ConfirmBookingFragment fragment = ((ConfirmBookingTraceListener) hotelListener).fragment;
                // mTrackedTraceEvent lives on the fragment, so the analytics event fires once per
                // fragment, not once per part.
                if (!fragment.mTrackedTraceEvent) {
                    Analytics.trackHTracedEvent(fragment.getContext());
                    fragment.mTrackedTraceEvent = true;
                }
            }

            if (!traceStrategy.isEndpointReached(newSize)) {
                // A size with a zero or negative side is skipped, leaving bounds and position
                // unchanged.
                if (newSize.x > 0 && newSize.y > 0) {
                    Rect bounds = originalDrawable.getBounds();
                    originalDrawable.setBounds(0, 0, newSize.x, newSize.y);
                    // Invalidates from the old bounds' origin to the new size so the newly
                    // revealed area is redrawn.
                    traceView.invalidate(bounds.left, bounds.top, newSize.x, newSize.y);
                    traceStrategy.setCurrentPosition(event);
                }
                return;
            }

            // Endpoint reached: reveal the whole part, record the position and hand over to the
            // next part.
            traceView.traceCompleted = true;
            originalDrawable.setBounds(0, 0, traceView.getWidth(), traceView.getHeight());
            traceView.invalidate(originalDrawable.getBounds());
            traceStrategy.setCurrentPosition(event);
            hotelTraceView.onTraceFinished(traceView);
            return;
        }

        // The lenient strategy also accepts a finger that has left the range and is heading
        // elsewhere, provided it is past the middle.
        if (!goingToDesiredDirection && !inRange
            && traceStrategy instanceof LenientTopDownTraceStrategy) {
            // Example: with getHeight 300 and a 20 px margin, the threshold is (300 - 20) * 0.5 =
            // 140, so a y of 140 or more completes the part.
            LenientTopDownTraceStrategy lenientStrategy = (LenientTopDownTraceStrategy) traceStrategy;
            // past the middle of the trace, consider it completed
            if (y >= (int) ((lenientStrategy.getHeight() - lenientStrategy.getMarginInPixel()) * 0.5F)) {
                // Completes as in the endpoint case: full bounds, redraw, then onTraceFinished.
                traceView.traceCompleted = true;
                Point[] points = new Point[2];
                Rect bounds = originalDrawable.getBounds();
                points[0] = new Point(bounds.right, bounds.bottom);
                points[1] = new Point(traceView.getWidth(), traceView.getHeight());
                ObjectAnimator.ofObject(originalDrawable, traceView.boundsProperty,
                    traceView.pointTypeEvaluator, points);
                originalDrawable.setBounds(0, 0, traceView.getWidth(), traceView.getHeight());
                traceView.invalidate(originalDrawable.getBounds());
                ((HotelTraceView) listener).onTraceFinished(traceView);
            }
        }
    }

    /**
     * Advances currentTraceView from part1 to part2 to part3, and a view that is none of the three
     * is ignored. Finishing part3 removes the fragment's pending mBookingHelper callback from
     * mHandler, moves the flow to the loading step and stops both hint animations.
     */
    public void onTraceFinished(TraceImageView view) {
        if (view == part1) {
            currentTraceView = part2;
        } else if (view == part2) {
            currentTraceView = part3;
        } else if (view == part3) {
            if (hotelTraceViewListener != null) {
                ConfirmBookingFragment fragment =
                    ((ConfirmBookingTraceListener) hotelTraceViewListener).fragment;
                fragment.mHandler.removeCallbacks(fragment.mBookingHelper);
                fragment.contract.goToStep("CONFIRM_BOOKING_LOADING");
            }
            // promptAnimatorSet is cancelled separately to cover the stage where it loops on its
            // own after the sequence has ended; its cancelled flag then blocks any restart.
            if (allItemsAnimatorSet.isRunning()) {
                allItemsAnimatorSet.cancel();
            }
            promptAnimatorSet.cancel();
        }
    }

    /**
     * visibility belongs to changedView, which can be this view or an ancestor, so hiding any
     * ancestor pauses the hint.
     */
    @Override public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        switch (visibility) {
            case VISIBLE:
                resumeHintAnimation();
                break;
            case INVISIBLE:
            case GONE:
                pauseHintAnimation();
                break;
            default:
                break;
        }
    }

    // Attaching again calls onVisibilityChanged, which resumes it.
    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pausing on detach keeps the hint animators from advancing while the view is off the
        // window.
        pauseHintAnimation();
    }

    /**
     * Once allItemsAnimatorSet is no longer running, the prompt loop is running on its own, so it
     * is paused directly.
     */
    private void pauseHintAnimation() {
        allItemsAnimatorSet.pause();
        if (!allItemsAnimatorSet.isRunning()) {
            promptAnimatorSet.pause();
        }
    }

    /**
     * Mirrors pauseHintAnimation: resumes the sequence, or the standalone prompt loop once the
     * sequence is no longer running.
     */
    private void resumeHintAnimation() {
        allItemsAnimatorSet.resume();
        if (!allItemsAnimatorSet.isRunning()) {
            promptAnimatorSet.resume();
        }
    }
}
