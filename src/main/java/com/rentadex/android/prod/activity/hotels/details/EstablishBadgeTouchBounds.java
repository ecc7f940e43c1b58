/*
 * Enlarges the touch area of a badge image to at least 56dp in each direction by installing a
 * TouchDelegate on the badge's parent. The constructor converts 56dp to pixels once. run reads the
 * badge's hit rectangle at call time, so the result reflects the badge's position and size only
 * after it has been laid out.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class EstablishBadgeTouchBounds implements Runnable {

    @NonNull
    public final View mBadge;
    /**
     * For example, at density 2.0 this is 112 px; the int cast truncates any fraction.
     */
    public final int mMinimumBadgeSize;

    public EstablishBadgeTouchBounds(@NonNull ImageView badge) {
        mBadge = badge;

        final Resources r = badge.getContext().getResources();
        mMinimumBadgeSize =
                (int)
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 56, r.getDisplayMetrics()
                        );
    }

    @Override
    public void run() {
        final Rect badgeBounds = new Rect();
        mBadge.getHitRect(badgeBounds);
        int width = badgeBounds.width();
        if (width < mMinimumBadgeSize) {
            // Half the shortfall is added to each side. With width 40 and a minimum of 112, diff2
            // is 36 and the width becomes 112. An odd shortfall loses a pixel to integer division:
            // for width 41, 71 / 2 = 35 and the width becomes 111.
            int diff2 = (mMinimumBadgeSize - width) / 2;
            badgeBounds.left -= diff2;
            badgeBounds.right += diff2;
        }

        int height = badgeBounds.height();
        if (height < mMinimumBadgeSize) {
            int diff2 = (mMinimumBadgeSize - height) / 2;
            badgeBounds.top -= diff2;
            badgeBounds.bottom += diff2;
        }

        // getHitRect gives parent coordinates, which is what the parent's delegate expects.
        // Setting it replaces any delegate already on that parent.
        TouchDelegate touchDelegate = new TouchDelegate(badgeBounds, mBadge);
        View parentView = null;
        ViewParent viewParent = mBadge.getParent();
        if (viewParent instanceof View) {
            parentView = (View) viewParent;
        }

        if (parentView != null) {
            parentView.setTouchDelegate(touchDelegate);
        }
    }
}
