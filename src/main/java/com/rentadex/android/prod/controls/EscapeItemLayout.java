/*
 * Draws an optional gradient over the bottom strip of a relative layout and moves the foreground
 * ripple hotspot to the touch point. The constructor loads the drawable and keeps its height as a
 * resource id. onSizeChanged turns that id into pixels and pins the drawable to the bottom edge.
 * onDraw paints the gradient only while it is enabled, and enableGradients and disableGradients
 * each redraw only the drawable's current bounds.
 */
package com.rentadex.android.prod.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rentadex.android.prod.R;

public class EscapeItemLayout extends ForegroundRelativeLayout {

    private boolean mAreGradientsEnabled;

    private final Drawable mBottomGradient;
    /**
     * Holds a resource id, not pixels; it is resolved in onSizeChanged so the pixel height follows
     * the current resources.
     */
    private @DimenRes final int mBottomGradientHeight;

    public EscapeItemLayout(Context context) {
        this(context, null);
    }

    public EscapeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EscapeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mBottomGradient = ContextCompat.getDrawable(context, R.drawable.escape_list_item_gradient);
        mBottomGradientHeight = R.dimen.escape_list_bottom_gradient_height;

        mAreGradientsEnabled = false;
    }

    public void enableGradients() {
        if (!mAreGradientsEnabled) {
            mAreGradientsEnabled = true;
            // Only the strip the gradient occupies is invalidated, so the rest of the item is not
            // redrawn.
            invalidate(mBottomGradient.getBounds());
        }
    }

    public void disableGradients() {
        if (mAreGradientsEnabled) {
            mAreGradientsEnabled = false;
            invalidate(mBottomGradient.getBounds());
        }
    }

    @Override protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        int bottomGradientHeight = getResources().getDimensionPixelSize(mBottomGradientHeight);
        // Example: a 100 by 80 px view with a 24 px gradient height gets bounds (0, 56, 100, 80).
        mBottomGradient.setBounds(0, h - bottomGradientHeight, w, h);
    }

    @Override protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        if (mAreGradientsEnabled) {
            mBottomGradient.draw(canvas);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && getForeground() != null
                && event.getAction() == MotionEvent.ACTION_DOWN) {
            // setHotspot exists only from Lollipop, hence the version check; setting it on
            // ACTION_DOWN starts the ripple where the finger lands.
            getForeground().setHotspot(event.getX(), event.getY());
        }

        return super.onTouchEvent(event);
    }

}
