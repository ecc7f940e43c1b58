/*
 * Provides the card view for the why-we-like-it text. It inflates its layout into itself, and
 * Butter Knife then binds the platform title id and the line-items text view from the inflated
 * children.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentadex.android.prod.R;

public class WhyWeLikeItContentView extends FrameLayout {

    @BindView(android.R.id.title)
    TextView title;

    @BindView(R.id.lineItems)
    TextView lineItemsTextView;

    public WhyWeLikeItContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getContext() returns the context passed to super, so the inflate uses the caller's
        // context.
        inflate(getContext(), R.layout.widget_hotel_detail_why_we_like_it, this);
        ButterKnife.bind(this);
    }
}
