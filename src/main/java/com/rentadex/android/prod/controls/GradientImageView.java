/*
 * ImageView that can paint a top and a bottom gradient drawable over its image. The constructor
 * reads the drawables and their pixel heights from the GradientImageView styleable by index,
 * falling back to bundled gradients. onMeasure fits the top gradient to a band at the top edge and
 * the bottom gradient to a band at the bottom edge. onDraw paints them after the image only once
 * enableGradients has been called.
 */
package com.rentadex.android.prod.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.rentadex.android.R.styleable;
import com.rentadex.android.prod.R;

public class GradientImageView extends ImageView {

    public Drawable mTopGradient;
    public Drawable mBottomGradient;
    public int mTopGradientHeight;
    public int mBottomGradientHeight;
    public boolean mAreGradientsEnabled;

    public GradientImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, styleable.GradientImageView, 0, 0);

        // In the layout editor the drawables stay null, and onMeasure likewise skips setting their
        // bounds there.
        if (!isInEditMode()) {
            mTopGradient = a.getDrawable(2);
            if (mTopGradient == null) mTopGradient = ContextCompat.getDrawable(context, R.drawable.hotel_list_item_top_grad);
            mBottomGradient = a.getDrawable(0);
            if (mBottomGradient == null) mBottomGradient = ContextCompat.getDrawable(context, R.drawable.hotel_list_item_bottom_grad);
        }
        // A missing height attribute defaults to 0 pixels, which gives an empty band.
        mTopGradientHeight = a.getDimensionPixelSize(3, 0);
        mBottomGradientHeight = a.getDimensionPixelSize(1, 0);
        a.recycle();
    }

    /**
     * For subclasses that give the gradient heights as dimension resources.
     */
    public GradientImageView(final Context context, final AttributeSet attrs, final int defStyleAttr,
                             final int topGradientHeightRes, final int bottomGradientHeightRes) {
        // The attribute values are read first, and then the heights are overwritten from the given
        // dimension resources. defStyleAttr is not passed on.
        this(context, attrs);
        mTopGradientHeight = context.getResources().getDimensionPixelSize(topGradientHeightRes);
        mBottomGradientHeight = context.getResources().getDimensionPixelSize(bottomGradientHeightRes);
    }

    /**
     * Turns the gradient overlays on (once an image is shown) and redraws.
     */
    public void enableGradients() {
        mAreGradientsEnabled = true;
        invalidate();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (!mAreGradientsEnabled) return;

        // The bottom gradient is drawn first, so where the bands overlap on a short view the top
        // gradient paints over it.
        mBottomGradient.draw(canvas);
        mTopGradient.draw(canvas);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int parentWidth = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();
        if (!isInEditMode()) {
            mTopGradient.setBounds(0, 0, parentWidth, mTopGradientHeight);
            // For example, a view 300px tall with a 60px bottom gradient gets bounds from y 240 to
            // 300, spanning the full measured width.
            int gradTop = parentHeight - mBottomGradientHeight;
            mBottomGradient.setBounds(0, gradTop, parentWidth, parentHeight);
        }
    }

}
