/*
 * Binds the cancellation layout: a toolbar, description and summary texts, a cancel button, and an
 * included booking card that gets its own nested BookingCardBinding. bind finds the card's view
 * and binds it through BookingCardBinding.bind, then finds the remaining children in order. It
 * throws a NullPointerException with the resource name of the first missing id. There is no
 * inflate method, so the caller passes an already inflated root.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class BookingCancellationFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view, so the card's inner views are reached through this
   * field's own fields.
   */
  @NonNull
  public final BookingCardBinding bookingCancellationBookingCard;

  @NonNull
  public final Button bookingCancellationCancelButton;

  @NonNull
  public final TextView bookingCancellationDescription;

  @NonNull
  public final TextView bookingCancellationSummary;

  @NonNull
  public final Toolbar toolbar;

  public BookingCancellationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BookingCardBinding bookingCancellationBookingCard,
      @NonNull Button bookingCancellationCancelButton,
      @NonNull TextView bookingCancellationDescription,
      @NonNull TextView bookingCancellationSummary, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bookingCancellationBookingCard = bookingCancellationBookingCard;
    this.bookingCancellationCancelButton = bookingCancellationCancelButton;
    this.bookingCancellationDescription = bookingCancellationDescription;
    this.bookingCancellationSummary = bookingCancellationSummary;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingCancellationFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.booking_cancellation_booking_card;
      // Looked up as a plain View because the card's type is checked by the nested bind, which
      // casts it to CardView.
      View bookingCancellationBookingCard = ViewBindings.findChildViewById(rootView, id);
      if (bookingCancellationBookingCard == null) {
        break missingId;
      }
      // Binding the card before the other lookups means that a card missing one of its own
      // children throws from BookingCardBinding.bind, naming that inner view, even if later views
      // of this layout are also missing.
      BookingCardBinding binding_bookingCancellationBookingCard = BookingCardBinding.bind(bookingCancellationBookingCard);

      id = R.id.booking_cancellation_cancel_button;
      Button bookingCancellationCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingCancellationCancelButton == null) {
        break missingId;
      }

      id = R.id.booking_cancellation_description;
      TextView bookingCancellationDescription = ViewBindings.findChildViewById(rootView, id);
      if (bookingCancellationDescription == null) {
        break missingId;
      }

      id = R.id.booking_cancellation_summary;
      TextView bookingCancellationSummary = ViewBindings.findChildViewById(rootView, id);
      if (bookingCancellationSummary == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The card binding built above is passed in place of
      // the raw card view.
      return new BookingCancellationFragmentBinding((ConstraintLayout) rootView, binding_bookingCancellationBookingCard, bookingCancellationCancelButton, bookingCancellationDescription, bookingCancellationSummary, toolbar);
    }
    // Only failures of this layout's own lookups reach here; failures inside the card throw from
    // the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
