/*
 * Gives the booking confirmation loading layout typed references to its views under a
 * ConstraintLayout root: two background images, a PerksDoughnutView, a LottieAnimationView spinner
 * and three text views. bind takes an already inflated root, finds each child by id in a fixed
 * order, and returns the binding once all seven are present. The first absent view ends the search
 * and is reported by name in a NullPointerException.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.perks.faq.activity.view.PerksDoughnutView;

public final class ConfirmBookingLoadingFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView background1;

  @NonNull
  public final ImageView background2;

  /**
   * The lookup result is assigned to this declared type. A view of another class under that id
   * therefore fails with a ClassCastException instead of being returned.
   */
  @NonNull
  public final PerksDoughnutView confirmBookingLoadingDoughnut;

  @NonNull
  public final LottieAnimationView confirmLoadingSpinner;

  @NonNull
  public final TextView primaryBookingConfirmText;

  @NonNull
  public final TextView saveForLaterText;

  @NonNull
  public final TextView secondaryBookingConfirmText;

  public ConfirmBookingLoadingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background1, @NonNull ImageView background2,
      @NonNull PerksDoughnutView confirmBookingLoadingDoughnut,
      @NonNull LottieAnimationView confirmLoadingSpinner,
      @NonNull TextView primaryBookingConfirmText, @NonNull TextView saveForLaterText,
      @NonNull TextView secondaryBookingConfirmText) {
    this.rootView = rootView;
    this.background1 = background1;
    this.background2 = background2;
    this.confirmBookingLoadingDoughnut = confirmBookingLoadingDoughnut;
    this.confirmLoadingSpinner = confirmLoadingSpinner;
    this.primaryBookingConfirmText = primaryBookingConfirmText;
    this.saveForLaterText = saveForLaterText;
    this.secondaryBookingConfirmText = secondaryBookingConfirmText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmBookingLoadingFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it identifies the view that was
    // not found. For example, if both backgrounds and the doughnut are found but
    // confirm_loading_spinner is not, the block exits with id set to the spinner's id, and the
    // three text view lookups never run.
    missingId: {
      id = R.id.background1;
      ImageView background1 = ViewBindings.findChildViewById(rootView, id);
      if (background1 == null) {
        break missingId;
      }

      id = R.id.background2;
      ImageView background2 = ViewBindings.findChildViewById(rootView, id);
      if (background2 == null) {
        break missingId;
      }

      id = R.id.confirm_booking_loading_doughnut;
      PerksDoughnutView confirmBookingLoadingDoughnut = ViewBindings.findChildViewById(rootView, id);
      if (confirmBookingLoadingDoughnut == null) {
        break missingId;
      }

      id = R.id.confirm_loading_spinner;
      LottieAnimationView confirmLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (confirmLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.primary_booking_confirm_text;
      TextView primaryBookingConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (primaryBookingConfirmText == null) {
        break missingId;
      }

      id = R.id.save_for_later_text;
      TextView saveForLaterText = ViewBindings.findChildViewById(rootView, id);
      if (saveForLaterText == null) {
        break missingId;
      }

      id = R.id.secondary_booking_confirm_text;
      TextView secondaryBookingConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryBookingConfirmText == null) {
        break missingId;
      }

      return new ConfirmBookingLoadingFragmentBinding((ConstraintLayout) rootView, background1, background2, confirmBookingLoadingDoughnut, confirmLoadingSpinner, primaryBookingConfirmText, saveForLaterText, secondaryBookingConfirmText);
    }
    // Converts the failing id to its full resource name so the message names the view, then raises
    // the failure as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
