package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Booking summary card with a CardView root. BookingCancellationFragmentBinding embeds this same
 * binding as a field.
 */
public final class BookingCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView bookingCardBookingId;

  @NonNull
  public final ImageView bookingCardHotelCategoryBadge;

  /**
   * The hotel image is a RoundedImageView, not a plain ImageView, so the rounded-corner settings
   * come from that library type.
   */
  @NonNull
  public final RoundedImageView bookingCardHotelImage;

  @NonNull
  public final TextView bookingCardHotelName;

  @NonNull
  public final TextView bookingCardStayDates;

  /**
   * Three of the arguments are TextViews (booking id, hotel name and stay dates), bound purely by
   * position.
   */
  public BookingCardBinding(@NonNull CardView rootView, @NonNull TextView bookingCardBookingId,
      @NonNull ImageView bookingCardHotelCategoryBadge,
      @NonNull RoundedImageView bookingCardHotelImage, @NonNull TextView bookingCardHotelName,
      @NonNull TextView bookingCardStayDates) {
    this.rootView = rootView;
    this.bookingCardBookingId = bookingCardBookingId;
    this.bookingCardHotelCategoryBadge = bookingCardHotelCategoryBadge;
    this.bookingCardHotelImage = bookingCardHotelImage;
    this.bookingCardHotelName = bookingCardHotelName;
    this.bookingCardStayDates = bookingCardStayDates;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
