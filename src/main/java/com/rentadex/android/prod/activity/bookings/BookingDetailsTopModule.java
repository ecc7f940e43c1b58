/*
 * Binds a booking to the header card of the booking details screen. After the layout is inflated,
 * `prepare` fills in the greeting, the status, the hotel name and the stay's date range from the
 * `Booking`. It then sets `mIsPrepared`.
 */
package com.rentadex.android.prod.activity.bookings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.ActiveBookingMode;
import com.rentadex.android.prod.model.Booking;

import net.danlew.android.joda.DateUtils;

import org.joda.time.LocalDateTime;

public class BookingDetailsTopModule extends FrameLayout {
  public final TextView mGreeting;
  public final TextView mBookingStatus;
  public final TextView mHotelName;
  public final TextView mBookingDate;

  public Booking mBooking;
  /**
   * Stays false from construction until `prepare` has finished filling every view, and becomes
   * true on its last line.
   */
  public boolean mIsPrepared;

  public BookingDetailsTopModule(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The layout must be inflated into this frame before the `findViewById` lookups below, because
    // the child views only exist once it is attached here.
    View.inflate(context, R.layout.widget_booking_details_top_module, this);
    mIsPrepared = false;

    mGreeting = findViewById(R.id.status_title);
    mBookingStatus = findViewById(R.id.status_subtitle);
    mHotelName = findViewById(R.id.booking_details_hotel_name);
    mBookingDate = findViewById(R.id.booking_date);

  }

  /**
   * Shows the active booking's greeting and status, the hotel name and the stay's dates, as the
   * booking details transformer does: a stay already over also shows the year, and a multi-room
   * booking adds its room count.
   */
  public void prepare(Booking booking) {
    mBooking = booking;
    ActiveBookingMode activeBooking = booking.getActiveBooking();
    // With no active booking, both greeting and status are cleared to empty text rather than left
    // showing old values.
    mGreeting.setText(activeBooking != null ? activeBooking.getGreeting() : null);
    mBookingStatus.setText(activeBooking != null ? activeBooking.getBookingStatus() : null);
    mHotelName.setText(booking.getHotel().getName());

    // The range end is taken one millisecond past check-out, and that same shifted value is used
    // both for the past-stay test and for formatting.
    LocalDateTime checkOutTimePlusOne = booking.getLocalCheckOutTime().plusMillis(1);
    int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
        | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY;
    // For example, a stay that checked out yesterday is already before now, so the year is added
    // to the formatted dates.
    if (checkOutTimePlusOne.isBefore(LocalDateTime.now())) {
      flags |= DateUtils.FORMAT_SHOW_YEAR;
    }
    String dates = DateUtils.formatDateRange(getContext(), booking.getLocalCheckInTime(), checkOutTimePlusOne, flags);
    // A single room shows the dates alone; with 3 rooms the format string receives the dates and
    // "3".
    if (booking.getRoomCount() == 1) {
      mBookingDate.setText(dates);
    } else {
      mBookingDate.setText(getContext().getString(R.string.bookings_booking_date_and_room_count_format,
          dates, String.valueOf(booking.getRoomCount())));
    }
    mIsPrepared = true;
  }
}
