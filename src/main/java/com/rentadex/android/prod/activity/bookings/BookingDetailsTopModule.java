package com.rentadex.android.prod.activity.bookings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.Booking;

public class BookingDetailsTopModule extends FrameLayout {
  public final TextView mGreeting;
  public final TextView mBookingStatus;
  public final TextView mHotelName;
  public final TextView mBookingDate;

  public Booking mBooking;
  public boolean mIsPrepared;

  public BookingDetailsTopModule(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The layout must be inflated into this view before the findViewById calls below, or they
    // return null.
    View.inflate(context, R.layout.widget_booking_details_top_module, this);
    // Starts unprepared; no booking data has been bound yet.
    mIsPrepared = false;

    mGreeting = (TextView) findViewById(R.id.status_title);
    mBookingStatus = (TextView) findViewById(R.id.status_subtitle);
    mHotelName = (TextView) findViewById(R.id.booking_details_hotel_name);
    mBookingDate = (TextView) findViewById(R.id.booking_date);

  }
}
