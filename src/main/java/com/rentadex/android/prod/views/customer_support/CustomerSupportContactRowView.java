/*
 * Support contact row that inflates its own layout into itself and fills the icon, title and
 * estimate texts from XML attributes. Construction first sets a selectable background and default
 * padding from keyline and row dimensions. It then adds any padding declared in XML on top, so
 * declared padding extends the defaults instead of replacing them. shouldShowEstimate shows or
 * hides the estimate label and value together.
 */
package com.rentadex.android.prod.views.customer_support;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentadex.android.databinding.CustomerSupportContactRowViewBinding;
import com.rentadex.android.prod.R;

public class CustomerSupportContactRowView extends RelativeLayout {

    /**
     * Gives access to the inflated children; the constructor and shouldShowEstimate reach them
     * only through this binding.
     */
    public final CustomerSupportContactRowViewBinding viewBinding;
    public ImageView contactIcon;
    public TextView contactTitle;
    public TextView estimateLabel;
    public TextView estimateTime;

    public CustomerSupportContactRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this row as parent attaches the inflated children directly to this
        // RelativeLayout.
        viewBinding = CustomerSupportContactRowViewBinding.inflate(LayoutInflater.from(getContext()), this);

        setBackground(ContextCompat.getDrawable(context, R.drawable.selector_transparent_rentadex));

        int keyLine1 = (int) getResources().getDimension(R.dimen.keyline1);
        int paddingTopBottom = (int) getResources().getDimension(R.dimen.cx_support_row_bottom_top_padding);
        // setPadding order is left, top, right, bottom, so the keyline goes on both sides and the
        // row padding on top and bottom.
        setPadding(keyLine1, paddingTopBottom, keyLine1, paddingTopBottom);

        if (attrs != null) {
            // The order fixes the indices read below: 0 top, 1 bottom, 2 start, 3 end.
            int[] layoutStyle = {android.R.attr.paddingTop, android.R.attr.paddingBottom, android.R.attr.paddingStart, android.R.attr.paddingEnd};
            TypedArray paddingAttributes = context.obtainStyledAttributes(attrs, layoutStyle);
            // Each XML offset is added to the padding already set, so a 16px keyline plus an 8px
            // paddingStart gives 24px; an absent attribute adds 0.
            setPadding(
                    getPaddingStart() + paddingAttributes.getDimensionPixelOffset(2, 0),
                    getPaddingTop() + paddingAttributes.getDimensionPixelOffset(0, 0),
                    getPaddingEnd() + paddingAttributes.getDimensionPixelOffset(3, 0),
                    getPaddingBottom() + paddingAttributes.getDimensionPixelOffset(1, 0));
            // The array is returned for reuse and must not be read after this call.
            paddingAttributes.recycle();

            // Indices: 0 estimate label, 1 estimate text, 2 icon, 3 title
            TypedArray customAttributes = context.obtainStyledAttributes(attrs, com.rentadex.android.R.styleable.CustomerSupportContactRowView);
            // A missing icon attribute gives resource 0, which clears the image; a missing string
            // gives null, which leaves the text empty.
            viewBinding.cxContactRowIcon.setImageResource(customAttributes.getResourceId(2, 0));
            viewBinding.cxContactRowTitle.setText(customAttributes.getString(3));
            viewBinding.cxContactRowEstimateLabel.setText(customAttributes.getString(0));
            viewBinding.cxContactRowEstimateText.setText(customAttributes.getString(1));
            customAttributes.recycle();
        }
    }

    /**
     * GONE removes both views from layout, so the row collapses instead of leaving blank space.
     */
    public final void shouldShowEstimate(boolean shouldShow) {
        viewBinding.cxContactRowEstimateLabel.setVisibility(shouldShow ? VISIBLE : GONE);
        viewBinding.cxContactRowEstimateText.setVisibility(shouldShow ? VISIBLE : GONE);
    }
}
