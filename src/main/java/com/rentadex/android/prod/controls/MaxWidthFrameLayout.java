package com.rentadex.android.prod.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that is never wider than its layout_maxWidth (for forms shown on tablets). A
 * narrower size from the parent is kept; without the attribute it behaves as a FrameLayout.
 */
public class MaxWidthFrameLayout extends FrameLayout {

    private final int mMaxWidth;

    public MaxWidthFrameLayout(Context context) {
        this(context, null);
    }

    public MaxWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, com.rentadex.android.R.styleable.MaxWidth_Layout);
        try {
            mMaxWidth = a.getDimensionPixelSize(com.rentadex.android.R.styleable.MaxWidth_Layout_layout_maxWidth, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (mMaxWidth > 0 && width > mMaxWidth) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            // An unspecified width stays unspecified; a bounded one is capped at the maximum.
            if (mode != MeasureSpec.UNSPECIFIED) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, mode);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
