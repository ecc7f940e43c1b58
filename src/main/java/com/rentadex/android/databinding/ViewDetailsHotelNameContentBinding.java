/*
 * Binds a hotel-name content layout whose root is held as a plain View, exposing two badges, the
 * name, the rating and a thumbs-up image. Only bind is offered, so callers must already hold the
 * inflated root. bind looks up each child by id in field order and throws on the first one
 * missing.
 */
package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class ViewDetailsHotelNameContentBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, so bind needs no cast and accepts any root type.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatTextView cancellationBadge;

  @NonNull
  public final AppCompatImageView categoryBadge;

  @NonNull
  public final AppCompatTextView hotelName;

  @NonNull
  public final AppCompatTextView hotelRating;

  @NonNull
  public final AppCompatImageView thumbsUp;

  public ViewDetailsHotelNameContentBinding(@NonNull View rootView,
      @NonNull AppCompatTextView cancellationBadge, @NonNull AppCompatImageView categoryBadge,
      @NonNull AppCompatTextView hotelName, @NonNull AppCompatTextView hotelRating,
      @NonNull AppCompatImageView thumbsUp) {
    this.rootView = rootView;
    this.cancellationBadge = cancellationBadge;
    this.categoryBadge = categoryBadge;
    this.hotelName = hotelName;
    this.hotelRating = hotelRating;
    this.thumbsUp = thumbsUp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetailsHotelNameContentBinding bind(@NonNull View rootView) {
    int id;
    // If rootView is not a ViewGroup, the library lookup finds nothing, so the first check fails
    // and the error names cancellation_badge.
    missingId: {
      id = R.id.cancellation_badge;
      AppCompatTextView cancellationBadge = ViewBindings.findChildViewById(rootView, id);
      if (cancellationBadge == null) {
        break missingId;
      }

      id = R.id.category_badge;
      AppCompatImageView categoryBadge = ViewBindings.findChildViewById(rootView, id);
      if (categoryBadge == null) {
        break missingId;
      }

      id = R.id.hotel_name;
      AppCompatTextView hotelName = ViewBindings.findChildViewById(rootView, id);
      if (hotelName == null) {
        break missingId;
      }

      id = R.id.hotel_rating;
      AppCompatTextView hotelRating = ViewBindings.findChildViewById(rootView, id);
      if (hotelRating == null) {
        break missingId;
      }

      // This id is written thumbsUp, in camel case unlike the snake-case ids above, and it must
      // match the layout's spelling exactly.
      id = R.id.thumbsUp;
      AppCompatImageView thumbsUp = ViewBindings.findChildViewById(rootView, id);
      if (thumbsUp == null) {
        break missingId;
      }

      return new ViewDetailsHotelNameContentBinding(rootView, cancellationBadge, categoryBadge, hotelName, hotelRating, thumbsUp);
    }
    // With every child except hotel_rating present, the sequence stops there and the message names
    // hotel_rating, leaving thumbsUp unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
