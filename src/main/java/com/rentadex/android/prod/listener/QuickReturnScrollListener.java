package com.rentadex.android.prod.listener;

import android.content.Context;
import android.widget.AbsListView;

import com.rentadex.android.prod.R;

/**
 * {@link AbsListView.OnScrollListener} implementation, to be notified of when
 * the {@link AbsListView} is scrolling up or down.
 */
public class QuickReturnScrollListener implements AbsListView.OnScrollListener {

    /**
     * The bar toggles only after the list scrolls this many pixels, the button bar height, in one
     * direction.
     */
    private int mTouchSlop;
    private ScrollDirectionEventListener mScrollDirectionEventListener;

    /**
     * Signed pixel sum in the current direction. Negative means content moved up.
     */
    private int mTotalDelta;
    private boolean mScrollingDown = true;
    /**
     * Tracks whether the UI is shown, so each callback fires once per change.
     */
    private boolean mUIExposed = true;
    private int mOldFirstVisibleItem;
    private int mOldItemTop;
    private boolean mIsFlinging;

    public QuickReturnScrollListener(Context context, ScrollDirectionEventListener listener) {
        mTouchSlop = context.getResources().getDimensionPixelSize(R.dimen.button_bar_height);
        mScrollDirectionEventListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView listview, int scrollState) {

        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // reset the delta, ready to start moving
            mTotalDelta = 0;
            mIsFlinging = false;

            // If the scroll touched the top or bottom, expose UI
            final int lastPosition = listview.getLastVisiblePosition();
            // Calls the adapter's count, so an adapter must be set.
            if (listview.getFirstVisiblePosition() == 0 ||
                    lastPosition == listview.getAdapter().getCount() - 1) {
                // A positive delta equal to the slop makes updateUI expose the UI if it is hidden.
                mTotalDelta = mTouchSlop;
                mScrollingDown = true;
                updateUI();
            }
        } else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // reset the delta, ready to start moving
            mTotalDelta = 0;
            mIsFlinging = false;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // a fling with no accumulated delta exposes the UI
            if (mTotalDelta == 0)
                mTotalDelta = 1;
            // amplify the delta so the fling toggles the UI right away
            mTotalDelta *= 100;
            updateUI();

            // onScroll ignores movement from here until the list goes idle.
            mIsFlinging = true;

            // reset the delta, ready to start moving
            mTotalDelta = 0;
        }
    }

    @Override
    public void onScroll(AbsListView listview, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

        // Skipping movement during a fling keeps it from toggling the UI a second time.
        if (listview == null || listview.getChildCount() == 0 || mIsFlinging)
            return;

        final int itemTop = listview.getChildAt(0).getTop();

        // When the first visible item changes, the old top is not comparable, so the new child's
        // top is used as the delta.
        int delta = itemTop;
        if (mOldFirstVisibleItem == firstVisibleItem) {
            // For example, top going from -20 to -50 gives -30, so content moved up.
            delta = itemTop - mOldItemTop;
        }

        mOldFirstVisibleItem = firstVisibleItem;
        mOldItemTop = itemTop;

        // restart accumulating whenever the scroll direction changes
        if ((mScrollingDown && delta > 0) || (!mScrollingDown && delta < 0)) {
            // On a reversal the total restarts at zero, and this delta is dropped.
            mScrollingDown = !mScrollingDown;
            mTotalDelta = 0;
        } else {
            mTotalDelta += delta;
        }

        updateUI();

    }

    private void updateUI() {
        // The total is zeroed after each toggle, so the next toggle needs a full slop again.
        if (Math.abs(mTotalDelta) >= mTouchSlop) {
            if (mUIExposed && mTotalDelta < 0) {
                mScrollDirectionEventListener.onScrollDown();
                mTotalDelta = 0;
                mUIExposed = false;

            }
            else if (!mUIExposed && mTotalDelta > 0) {
                mUIExposed = true;
                mTotalDelta = 0;
                mScrollDirectionEventListener.onScrollUp();
            }
        }
    }

    /**
     * onScrollDown asks to hide the UI, and onScrollUp asks to show it.
     */
    public interface ScrollDirectionEventListener {
        void onScrollUp();
        void onScrollDown();
    }

}
