/*
 * A bar of page indicator images with a translucent black background and centred gravity. The
 * owner fills the controls list, and setActivePageControl highlights one entry. valueInDipToPixels
 * converts the fixed indicator size of 7dp into pixels for the current display.
 */
package com.rentadex.android.prod.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentadex.android.prod.R;

import java.util.ArrayList;

public class PageControlView extends LinearLayout {

    private static final int PAGE_CONTROL_SIZE = 7;

    public final ArrayList<ImageView> controls = new ArrayList<ImageView>();

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(getContext().getResources().getColor(R.color.black_transparent));
        this.setGravity(Gravity.CENTER);
    }

    public final int valueInDipToPixels() {
        // The cast truncates, so at density 2.0 this returns 14 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PAGE_CONTROL_SIZE, getResources().getDisplayMetrics());
    }

    public final void setActivePageControl(int activePageControl) {
        // An out-of-range index changes nothing, so with three controls an index of 3 leaves every
        // image as it was.
        if (activePageControl >= 0 && activePageControl < controls.size()) {
            // Every control is reset first, so the previously active one goes back to the inactive
            // shape.
            for (ImageView control : controls) {
                control.setImageResource(R.drawable.page_control_shape);
            }
            controls.get(activePageControl).setImageResource(R.drawable.page_control_active_shape);
        }
    }

}
