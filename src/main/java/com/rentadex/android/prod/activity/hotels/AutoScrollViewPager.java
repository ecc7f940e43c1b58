package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.util.LogUtils;

import java.lang.ref.WeakReference;

/**
 * A ViewPager that moves forward one page every mInterval milliseconds while auto scroll is on. It
 * pauses while a finger is down, and ticks stop being acted on once the pager is detached.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int SCROLL_MESSAGE = 0;

    private static class ScrollHandler extends Handler {

        /**
         * This is a weak reference, so queued delayed messages do not keep the pager alive. A
         * message whose pager has been cleared is dropped.
         */
        private final WeakReference<AutoScrollViewPager> mViewPager;

        /**
         * Uses Looper.getMainLooper() instead of Looper.myLooper(), since this class scrolls the pager, which touches
         * the view hierarchy; and only the main thread is allowed to do that.
         * Looper.getMainLooper() returns the Looper in the main thread; that makes our
         * callbacks execute in the main thread, no matter what thread we get created on.
         */
        private ScrollHandler(AutoScrollViewPager viewPager) {
            super(Looper.getMainLooper());

            mViewPager = new WeakReference<AutoScrollViewPager>(viewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoScrollViewPager viewPager = mViewPager.get();
            // Messages that arrive while detached are dropped and not rescheduled.
            if (viewPager != null && !viewPager.mIsDetached) {
                switch (msg.what) {
                    case SCROLL_MESSAGE:
                        // Each tick schedules the next one. The chain ends as soon as a message is
                        // dropped or removed.
                        viewPager.scrollOnce();
                        viewPager.sendScrollMessage();
                        break;
                }
            }
        }
    }

    private long mInterval;
    protected boolean mIsAutoScroll;
    protected boolean mIsStoppedByTouch;
    private boolean mIsDetached;
    private Handler mHandler;

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Enable auto scrolling when already detached
     */
    public void attach() {
        mIsDetached = false;
        // If auto scroll is already on, the tick chain ended while detached, so a tick is scheduled
        // directly, because startAutoAdvance ignores the call in that case.
        if (mIsAutoScroll) {
            sendScrollMessage();
        } else {
            startAutoAdvance();
        }
    }

    /**
     * Disable auto scrolling when it is detached
     */
    public void detach() {
        // This sets only the flag. A tick already queued is still delivered, and the handler then
        // drops it.
        mIsDetached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsDetached = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        int action = ev.getAction();
        // A touch pauses ticks only if they were running. mIsStoppedByTouch records that, so
        // ACTION_UP or ACTION_CANCEL resumes only what the touch itself stopped.
        if (action == MotionEvent.ACTION_DOWN && mIsAutoScroll) {
            mIsStoppedByTouch = true;
            stopAutoAdvance();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mIsStoppedByTouch) {
            startAutoAdvance();
            mIsStoppedByTouch = false;
        }
        // An IllegalArgumentException from the base ViewPager is logged, and the event is reported
        // as not handled.
        try {
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Analytics.breadcrumb("ViewPager failed touch event: " + e.getMessage());
            LogUtils.error(e);
        }

        return result;
    }

    public void startAutoAdvance() {
        if (!mIsAutoScroll) {
            mIsAutoScroll = true;
            sendScrollMessage();
        }
    }

    public void stopAutoAdvance() {
        if (mIsAutoScroll) {
            mIsAutoScroll = false;
            mHandler.removeMessages(SCROLL_MESSAGE);
        }
    }

    /**
     * Set the interval for auto scrolling.
     *
     * @param interval the number in milliseconds
     */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    void sendScrollMessage() {
        // The message is being removed before sending to ensure that the message queue doesn't build up.
        mHandler.removeMessages(SCROLL_MESSAGE);
        // mInterval starts at 0, so without setInterval each tick is queued with no delay.
        mHandler.sendEmptyMessageDelayed(SCROLL_MESSAGE, mInterval);
    }

    void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int currentItem = getCurrentItem();
        // There is no wrap to the first page. ViewPager clamps an index past the end, so on the
        // last page a tick leaves the pager where it is.
        int nextItem = currentItem + 1;
        setCurrentItem(nextItem, true);
    }

    private void init() {
        mHandler = new ScrollHandler(this);
        mInterval = 0;
        mIsAutoScroll = false;
        mIsStoppedByTouch = false;
        mIsDetached = false;
    }
}
