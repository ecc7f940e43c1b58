/*
 * Draws an extra foreground drawable over the image and keeps it in sync with the view. The
 * constructor reads android:foreground and passes it to setForegroundDrawable, which owns the
 * drawable's callback, state and bounds. onSizeChanged resizes it and onDraw paints it after the
 * photo. The state, hotspot and jump overrides forward the view's changes to it, and
 * verifyDrawable lets its redraw requests reach this view.
 */
package com.rentadex.android.prod.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A booker's photo thumbnail. Its android:foreground (e.g. a ripple or a press overlay) is drawn
 * over the photo and follows the view's pressed state and touch hotspot.
 */
public class BookerImageView extends AppCompatImageView {

    private Drawable mForegroundDrawable;

    public BookerImageView(Context context) {
        this(context, null);
    }

    public BookerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, com.rentadex.android.R.styleable.BookerImageView);
        try {
            setForegroundDrawable(a.getDrawable(com.rentadex.android.R.styleable.BookerImageView_android_foreground));
        } finally {
            // Recycling in finally returns the TypedArray even if reading the drawable throws.
            a.recycle();
        }
    }

    public void setForegroundDrawable(Drawable foreground) {
        // Setting the same drawable again changes nothing, so it returns before any detaching.
        if (mForegroundDrawable == foreground) {
            return;
        }
        if (mForegroundDrawable != null) {
            // Detaching the old drawable stops it from invalidating or scheduling animation frames
            // on this view.
            mForegroundDrawable.setCallback(null);
            unscheduleDrawable(mForegroundDrawable);
        }
        mForegroundDrawable = foreground;
        if (foreground != null) {
            foreground.setCallback(this);
            if (foreground.isStateful()) {
                foreground.setState(getDrawableState());
            }
            // Before the first layout the size is 0 by 0; onSizeChanged sets the real bounds once
            // the view is measured.
            foreground.setBounds(0, 0, getWidth(), getHeight());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mForegroundDrawable != null) {
            mForegroundDrawable.setBounds(0, 0, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mForegroundDrawable != null) {
            mForegroundDrawable.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // The view ignores invalidation requests from drawables it does not recognise, so without
        // this check a ripple would not animate.
        return super.verifyDrawable(who) || who == mForegroundDrawable;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mForegroundDrawable != null) {
            mForegroundDrawable.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mForegroundDrawable != null && mForegroundDrawable.isStateful()) {
            mForegroundDrawable.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (mForegroundDrawable != null) {
            mForegroundDrawable.setHotspot(x, y);
        }
    }
}
