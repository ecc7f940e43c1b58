/*
 * Provides the view for the cancellation policy row. It inflates its layout into itself and then
 * lets Butter Knife bind the subtitle and more-info text views, which exist only after the
 * inflate.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentadex.android.prod.R;

public class HotelDetailsCancellations extends FrameLayout {

    @BindView(R.id.widget_hotel_details_cancellation_subtitle)
    TextView subtitle;

    @BindView(R.id.more_info_button)
    TextView moreInfo;

    /**
     * Starts false and is set true by HotelDetailsCancellationsModel.bind once a policy is
     * present.
     */
    boolean mIsPrepared;

    public HotelDetailsCancellations(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_hotel_detail_cancellations, this);
        // Must follow the inflate, because the bindings look up the children that the inflate
        // adds.
        ButterKnife.bind(this);
        mIsPrepared = false;
    }
}
