/*
 * Builds a colour animator for a window's status bar: the caller starts it, and each frame writes
 * the interpolated ARGB value back to the window.
 */
package com.rentadex.android.prod.util;

import android.animation.ValueAnimator;
import android.view.Window;

public class StatusBarUtils {

    /**
     * Animates the window's status bar from its colour now to the given one.
     */
    public static ValueAnimator getStatusBarAnimator(final Window window, int color) {
        // The start colour is read when the animator is built, not when it starts.
        ValueAnimator animator = ValueAnimator.ofArgb(window.getStatusBarColor(), color);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                window.setStatusBarColor((Integer) animation.getAnimatedValue());
            }
        });
        return animator;
    }
}
