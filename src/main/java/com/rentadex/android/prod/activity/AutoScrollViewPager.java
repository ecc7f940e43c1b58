/*
 * Shows pages in a ViewPager that sizes its height to its tallest child and can step one page
 * forward on a timer. A ScrollHandler on the main looper handles message 0 by moving to the next
 * item and posting itself again after mInterval. The stepping goes on until the message is
 * removed, the pager is collected or mIsDetached is set. A touch down while auto scrolling removes
 * the pending message, and the matching up or cancel posts it again. Within this class only that
 * touch release sets mIsAutoScroll true, so the first start comes from a caller through the public
 * fields and handler.
 */
package com.rentadex.android.prod.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rentadex.android.prod.util.BugsnagUtils;
import com.rentadex.android.prod.util.ErrorLogger;

import java.lang.ref.WeakReference;

public class AutoScrollViewPager extends ViewPager {
    public final ScrollHandler mHandler = new ScrollHandler(this);
    /**
     * Delay in milliseconds between page steps; at 0 each step is queued with no delay.
     */
    public long mInterval = 0;
    public boolean mIsAutoScroll = false;
    public boolean mIsStoppedByTouch = false;
    /**
     * Once set, the handler neither advances the page nor posts itself again.
     */
    public boolean mIsDetached = false;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsDetached = true;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxChildHeight = 0;
        // Child width is the pager width less horizontal padding, clamped at zero: 1080 wide with
        // 16 padding on each side gives 1048.
        int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A height spec of 0 is UNSPECIFIED with size 0, so each child reports its natural
            // height.
            child.measure(childWidthMeasureSpec, 0);
            final int height = child.getMeasuredHeight();
            if (height > maxChildHeight) {
                maxChildHeight = height;
            }
        }

        // With children 120 and 200 tall the pager is measured AT_MOST 200; with no children, or
        // all heights zero, the caller's height spec is kept.
        if (maxChildHeight != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Only a touch that stopped auto scroll resumes it on ACTION_UP or ACTION_CANCEL.
        if (action == MotionEvent.ACTION_DOWN && mIsAutoScroll) {
            mIsStoppedByTouch = true;
            // Stop auto scrolling while the user is touching the pager
            if (mIsAutoScroll) {
                mIsAutoScroll = false;
                mHandler.removeMessages(0);
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mIsStoppedByTouch) {
            // Resume auto scrolling once the touch is released
            if (!mIsAutoScroll) {
                mIsAutoScroll = true;
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, mInterval);
            }
            mIsStoppedByTouch = false;
        }
        // An IllegalArgumentException from the base touch handling is logged, and the event is
        // then reported as unhandled.
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            BugsnagUtils.breadcrumb("ViewPager failed touch event: " + e.getMessage());
            ErrorLogger.error(e);
        }
        return false;
    }

    public static final class ScrollHandler extends Handler {
        /**
         * Held weakly so that pending messages don't keep the pager reachable.
         */
        public final WeakReference<AutoScrollViewPager> mViewPager;

        public ScrollHandler(AutoScrollViewPager viewPager) {
            super(Looper.getMainLooper());
            mViewPager = new WeakReference<>(viewPager);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            AutoScrollViewPager viewPager = mViewPager.get();
            if (viewPager != null && !viewPager.mIsDetached && message.what == 0) {
                if (viewPager.getAdapter() != null) {
                    // Smooth-scrolls one item forward; with no adapter the step is skipped, but
                    // the timer is still posted again.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                viewPager.mHandler.removeMessages(0);
                viewPager.mHandler.sendEmptyMessageDelayed(0, viewPager.mInterval);
            }
        }
    }
}
