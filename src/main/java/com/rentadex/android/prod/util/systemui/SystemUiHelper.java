package com.rentadex.android.prod.util.systemui;

import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows and hides the system UI (status and navigation bars) of an activity, telling the
 * listener each time their visibility changes. The level picks how much is hidden: from level 2
 * up the navigation bar goes as well as the status bar's low-profile mode.
 */
public final class SystemUiHelper {

    /** How much of the system UI is hidden: 0 low profile, 1 status bar, 2 and up navigation too. */
    public @interface SystemUiLevel {
    }

    /** Extra behaviour flags; none changes what this helper does. */
    public @interface SystemUiFlags {
    }

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    private final SystemUiHelperImplHC mImpl;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public SystemUiHelper(AppCompatActivity activity, @SystemUiLevel int level, @SystemUiFlags int flags,
            OnVisibilityChangeListener onVisibilityChangeListener) {
        mImpl = new SystemUiHelperImplICS(activity, level, flags, onVisibilityChangeListener);
    }

    public void show() {
        mHandler.removeCallbacks(mHideRunnable);
        mImpl.show();
    }

    public void hide() {
        mHandler.removeCallbacks(mHideRunnable);
        mImpl.hide();
    }

    public boolean isShowing() {
        return mImpl.isShowing();
    }

    public void toggle() {
        if (mImpl.isShowing()) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Hides the system UI after the delay; a later show, hide or delayHide cancels the pending one.
     */
    public void delayHide(long delayMillis) {
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.postDelayed(mHideRunnable, delayMillis);
    }
}
