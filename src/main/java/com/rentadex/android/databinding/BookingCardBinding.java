/*
 * Binds a booking card whose CardView root holds an ID text, a category badge, a rounded hotel
 * image, the hotel name and the stay dates. Only bind exists here, and it is given the card's
 * root; BookingCancellationFragmentBinding does this after finding the included card. bind looks
 * up the five children in order and throws a NullPointerException naming the first missing one.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.rentadex.android.prod.R;

public final class BookingCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView bookingCardBookingId;

  @NonNull
  public final ImageView bookingCardHotelCategoryBadge;

  @NonNull
  public final RoundedImageView bookingCardHotelImage;

  @NonNull
  public final TextView bookingCardHotelName;

  @NonNull
  public final TextView bookingCardStayDates;

  /**
   * Three parameters are TextView (booking ID, hotel name, stay dates), so reordering them
   * compiles but binds the wrong text views.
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

  /**
   * rootView must be the card itself. It is cast to CardView only after all five children are
   * found, so a wrong root can pass every lookup and then fail with ClassCastException.
   */
  @NonNull
  public static BookingCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.booking_card_booking_id;
      TextView bookingCardBookingId = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardBookingId == null) {
        break missingId;
      }

      id = R.id.booking_card_hotel_category_badge;
      ImageView bookingCardHotelCategoryBadge = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardHotelCategoryBadge == null) {
        break missingId;
      }

      id = R.id.booking_card_hotel_image;
      // RoundedImageView comes from the makeramen library; the element with this id must be that
      // class or a subclass for the assignment cast to succeed.
      RoundedImageView bookingCardHotelImage = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardHotelImage == null) {
        break missingId;
      }

      id = R.id.booking_card_hotel_name;
      TextView bookingCardHotelName = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardHotelName == null) {
        break missingId;
      }

      id = R.id.booking_card_stay_dates;
      TextView bookingCardStayDates = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardStayDates == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the returned binding keeps the card root, so
      // the card's own getRoot gives back the CardView.
      return new BookingCardBinding((CardView) rootView, bookingCardBookingId, bookingCardHotelCategoryBadge, bookingCardHotelImage, bookingCardHotelName, bookingCardStayDates);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
