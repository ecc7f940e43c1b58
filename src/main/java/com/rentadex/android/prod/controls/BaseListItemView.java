/*
 * Abstract row view that keeps its four child views in public fields and resolves them through
 * abstract lookup methods that subclasses implement. Callers fill a field from its getDefault
 * method on first use, as setImageViewVisibility does for the image.
 */
package com.rentadex.android.prod.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseListItemView extends RelativeLayout {
    public TextView titleView;
    public TextView valueTextView;
    public TextView supplementalTextView;
    public ImageView imageView;

    public BaseListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract View getDefaultValueView();

    public abstract View getDefaultTitleView();

    public abstract View getDefaultImageView();

    public abstract View getDefaultSupplementalTextView();

    /**
     * The image view is looked up and cached on the first call only, so a lookup that returns null
     * makes the visibility call throw.
     */
    public void setImageViewVisibility(int visibility) {
        if (imageView == null) {
            imageView = (ImageView) getDefaultImageView();
        }
        imageView.setVisibility(visibility);
    }
}
