package com.rentadex.android.prod.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A hotel's photo in a list row, with the hotel list's top and bottom gradients (the
 * GradientImageView defaults) so the name and price stay readable over it. The gradients are
 * drawn once enableGradients is called, after the photo has loaded.
 */
public class HotelThumbnailImageView extends GradientImageView {

    private static final float DEFAULT_GRADIENT_HEIGHT_DP = 80f;

    public HotelThumbnailImageView(Context context) {
        this(context, null);
    }

    public HotelThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_GRADIENT_HEIGHT_DP, getResources().getDisplayMetrics());
        if (mTopGradientHeight == 0) {
            mTopGradientHeight = defaultHeight;
        }
        if (mBottomGradientHeight == 0) {
            mBottomGradientHeight = defaultHeight;
        }
    }

    public void enableGradients() {
        mAreGradientsEnabled = true;
        invalidate();
    }
}
