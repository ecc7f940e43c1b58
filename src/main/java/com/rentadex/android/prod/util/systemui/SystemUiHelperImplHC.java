package com.rentadex.android.prod.util.systemui;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the decor view's system UI visibility flags that the subclass builds for show and hide,
 * and reports the bars' visibility to the listener when the system changes it.
 */
class SystemUiHelperImplHC implements View.OnSystemUiVisibilityChangeListener {

    final AppCompatActivity mActivity;
    final int mLevel;
    final int mFlags;
    final SystemUiHelper.OnVisibilityChangeListener mOnVisibilityChangeListener;
    final View mDecorView;
    boolean mIsShowing = true;

    SystemUiHelperImplHC(AppCompatActivity activity, @SystemUiHelper.SystemUiLevel int level,
            @SystemUiHelper.SystemUiFlags int flags,
            SystemUiHelper.OnVisibilityChangeListener onVisibilityChangeListener) {
        mActivity = activity;
        mLevel = level;
        mFlags = flags;
        mOnVisibilityChangeListener = onVisibilityChangeListener;
        mDecorView = activity.getWindow().getDecorView();
        mDecorView.setOnSystemUiVisibilityChangeListener(this);
    }

    void show() {
        mDecorView.setSystemUiVisibility(createShowFlags());
    }

    void hide() {
        mDecorView.setSystemUiVisibility(createHideFlags());
    }

    boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Any of the tested flags set means the bars are hidden.
        setIsShowing((visibility & createTestFlags()) == 0);
    }

    protected int createShowFlags() {
        return View.SYSTEM_UI_FLAG_VISIBLE;
    }

    protected int createHideFlags() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    protected int createTestFlags() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    void setIsShowing(boolean isShowing) {
        mIsShowing = isShowing;
        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChange(isShowing);
        }
    }
}
