/*
 * Widens a badge's tappable area to at least 56dp in each dimension by installing a TouchDelegate
 * on the badge's parent. As a Runnable, it reads the badge's hit rect when run, so it should run
 * after the badge has been laid out.
 */
package com.rentadex.android.prod.activity.hotels;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;

/**
 * Expands the touch bounds of a badge view to a minimum size by installing a TouchDelegate on its parent.
 */
class EstablishBadgeTouchBounds implements Runnable {

    private final View mBadge;
    private int mMinimumBadgeSize;

    public EstablishBadgeTouchBounds(final View badge) {
        mBadge = badge;
        // 56dp is converted to pixels for the current display, and the cast truncates any
        // fraction.
        mMinimumBadgeSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 56, mBadge.getContext().getResources().getDisplayMetrics()
        );
    }

    @Override
    public void run() {
        final Rect delegateArea = new Rect();
        // The hit rect is in the parent's coordinates, which is the space the TouchDelegate bounds
        // must use.
        mBadge.getHitRect(delegateArea);

        final int width = delegateArea.width();
        if (width < mMinimumBadgeSize) {
            // Half the shortfall goes to each side, so a 40px width with a 56px minimum grows by
            // 8px each way to 56px; an odd shortfall loses one pixel, so 41px becomes 55px.
            int widthDiff = (mMinimumBadgeSize - width) / 2;
            delegateArea.left -= widthDiff;
            delegateArea.right += widthDiff;
        }

        final int height = delegateArea.height();
        if (height < mMinimumBadgeSize) {
            int heightDiff = (mMinimumBadgeSize - height) / 2;
            delegateArea.top -= heightDiff;
            delegateArea.bottom += heightDiff;
        }

        TouchDelegate touchDelegate = new TouchDelegate(delegateArea, mBadge);
        ViewParent viewParent = mBadge.getParent();
        // This replaces any touch delegate the parent already had.
        if (viewParent instanceof View) {
            ((View) viewParent).setTouchDelegate(touchDelegate);
        }
    }
}
