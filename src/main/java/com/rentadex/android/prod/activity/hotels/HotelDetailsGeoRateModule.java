/*
 * Fills a badge layout with the geo-rate background, icon, title and description; prepare can show
 * the top divider but never hides it.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;

public class HotelDetailsGeoRateModule extends RelativeLayout {
    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mMessage;
    private View mTopDivider;

    public HotelDetailsGeoRateModule(Context context) {
        this(context, null);
    }

    public HotelDetailsGeoRateModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_badge_module, this);
        mIcon = findViewById(R.id.badge_icon);
        mTitle = findViewById(R.id.badge_title);
        mMessage = findViewById(R.id.badge_message);
        mTopDivider = findViewById(R.id.top_divider);
    }

    public void prepare(boolean showTopDivider) {
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.hotel_details_georate_background));
        mIcon.setImageResource(R.drawable.ic_georates);
        mTitle.setText(getResources().getString(R.string.message_hotel_details_georate_title));
        mMessage.setText(getResources().getString(R.string.message_hotel_details_georate_description));
        mIcon.setVisibility(VISIBLE);

        // The divider lookup may return null if the layout lacks that view, hence the check. A
        // false argument leaves the divider's visibility as it was.
        if (showTopDivider && mTopDivider != null) {
            mTopDivider.setVisibility(VISIBLE);
        }
    }
}
