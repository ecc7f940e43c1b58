/*
 * Header view for the hotel name block. It inflates widget_hotel_detail_hotel_name and keeps
 * references to the name, category badge, guest-rating and cancellation views and to the check-in
 * and check-out date picker. HotelDetailsHotelNameModel fills these in on bind; the view itself
 * only adds the badge touch-bounds work.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.rentadex.android.prod.R;

public class HotelDetailsHotelName extends ConstraintLayout {
    public final TextView mName;
    public final ImageView mBadge;
    public final ImageView mThumbsUp;
    public final TextView cancellationBadge;
    public final TextView mRating;
    public final Group datePickerGroup;
    public final TextView datePickerCheckInDate;
    public final TextView datePickerCheckOutDate;
    public final ImageView datePickerDecorativeIcon;

    public HotelDetailsHotelName(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_hotel_detail_hotel_name, this);

        mName = findViewById(R.id.hotelName);
        mBadge = findViewById(R.id.badge);
        cancellationBadge = findViewById(R.id.cancellation_badge);
        mThumbsUp = findViewById(R.id.thumbsUp);
        mRating = findViewById(R.id.hotelRating);
        datePickerGroup = findViewById(R.id.hd_date_picker_group);
        datePickerCheckInDate = findViewById(R.id.hd_date_picker_check_in_date);
        datePickerCheckOutDate = findViewById(R.id.hd_date_picker_check_out_date);
        datePickerDecorativeIcon = findViewById(R.id.hd_date_picker_icon);

        // post queues the runnable on the UI thread instead of running it inside the constructor,
        // so it runs after construction returns and the view is attached.
        post(new EstablishBadgeTouchBounds(mBadge));
    }
}
