package com.rentadex.android.prod.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A loaded bitmap that fades in over the placeholder it replaces. Picasso targets set it as a
 * view's background in onBitmapLoaded, passing the view's current background (the placeholder).
 * While the fade runs both are drawn, the bitmap with rising alpha; afterwards only the bitmap.
 */
public class RentaDexPicassoDrawable extends BitmapDrawable {

    private static final float FADE_DURATION = 200f; // ms

    private Drawable mPlaceholder;
    private final long mStartTimeMillis;
    private boolean mAnimating;
    private int mAlpha = 0xFF;

    public RentaDexPicassoDrawable(Context context, Bitmap bitmap, Drawable placeholder) {
        super(context.getResources(), bitmap);
        mPlaceholder = placeholder;
        mAnimating = true;
        mStartTimeMillis = SystemClock.uptimeMillis();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mAnimating) {
            super.draw(canvas);
            return;
        }
        float normalized = (SystemClock.uptimeMillis() - mStartTimeMillis) / FADE_DURATION;
        if (normalized >= 1f) {
            mAnimating = false;
            mPlaceholder = null;
            super.draw(canvas);
            return;
        }
        if (mPlaceholder != null) {
            mPlaceholder.draw(canvas);
        }
        int partialAlpha = (int) (mAlpha * normalized);
        super.setAlpha(partialAlpha);
        super.draw(canvas);
        super.setAlpha(mAlpha);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        if (mPlaceholder != null) {
            mPlaceholder.setAlpha(alpha);
        }
        super.setAlpha(alpha);
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        if (mPlaceholder != null) {
            mPlaceholder.setBounds(bounds);
        }
        super.onBoundsChange(bounds);
    }
}
