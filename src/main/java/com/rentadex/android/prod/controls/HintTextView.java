package com.rentadex.android.prod.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests what to type: shows the hints in mHints one after another, each faded in, held and
 * faded out, for as long as it is shown. The chat screen fills mHints with its quick responses,
 * calls show(), and hide() on the first touch or once a message is prefilled.
 */
public class HintTextView extends AppCompatTextView {

    private static final long FADE_DURATION = 300L;
    private static final long HINT_DURATION = 3000L;

    public final List<String> mHints = new ArrayList<>();

    private int mHintIndex;
    private boolean mShowing;

    private final Runnable mNextHint = new Runnable() {
        @Override
        public void run() {
            showNextHint();
        }
    };

    public HintTextView(Context context) {
        this(context, null);
    }

    public HintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts cycling through the hints from the first one; with no hints the view stays hidden.
     */
    public void show() {
        removeCallbacks(mNextHint);
        if (mHints.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        mShowing = true;
        mHintIndex = 0;
        setVisibility(View.VISIBLE);
        showNextHint();
    }

    /**
     * Stops cycling and fades the view out. Does nothing while no hint is showing.
     */
    public void hide() {
        removeCallbacks(mNextHint);
        if (!mShowing) {
            return;
        }
        mShowing = false;
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!mShowing) {
                    setVisibility(View.GONE);
                }
            }
        });
    }

    private void showNextHint() {
        if (!mShowing || mHints.isEmpty()) {
            return;
        }
        final String hint = mHints.get(mHintIndex % mHints.size());
        mHintIndex = (mHintIndex + 1) % mHints.size();
        animate().cancel();
        animate().alpha(0f).setDuration(getAlpha() > 0f ? FADE_DURATION : 0L).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!mShowing) {
                    return;
                }
                setText(hint);
                animate().alpha(1f).setDuration(FADE_DURATION).withEndAction(null);
                postDelayed(mNextHint, HINT_DURATION);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextHint);
        super.onDetachedFromWindow();
    }
}
