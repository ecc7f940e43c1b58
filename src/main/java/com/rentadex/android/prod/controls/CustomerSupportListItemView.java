/*
 * Customer support row that maps the base lookups to ids in its own layout, with the badge text
 * view serving as the value view. Its visibility override toggles the image's wrapper instead of
 * the image, and it never fills the cached imageView field.
 */
package com.rentadex.android.prod.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rentadex.android.prod.R;

public class CustomerSupportListItemView extends BaseListItemView {
    public CustomerSupportListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both attach overrides only delegate to the superclass, and being final they keep subclasses
     * from overriding them.
     */
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public final View getDefaultValueView() {
        return findViewById(R.id.badge_text_view);
    }

    public final View getDefaultTitleView() {
        return findViewById(R.id.customer_support_item_title);
    }

    public final View getDefaultImageView() {
        return findViewById(R.id.customer_support_item_image);
    }

    public final View getDefaultSupplementalTextView() {
        return findViewById(R.id.customer_support_item_supplemental_text);
    }

    public final void setImageViewVisibility(int visibility) {
        findViewById(R.id.customer_support_item_image_wrapper).setVisibility(visibility);
    }
}
