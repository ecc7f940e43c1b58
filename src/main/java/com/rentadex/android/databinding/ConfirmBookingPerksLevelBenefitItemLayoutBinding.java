/*
 * Binds one perks level benefit item, pairing a badge text view with a description text view
 * inside a ConstraintLayout root. inflate builds the item from its layout resource and passes the
 * root to bind. bind looks up the badge and then the description by id, and returns a binding only
 * when both exist.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class ConfirmBookingPerksLevelBenefitItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmBookingPerksLevelBenefitItemBadge;

  @NonNull
  public final TextView confirmBookingPerksLevelBenefitItemDescription;

  public ConfirmBookingPerksLevelBenefitItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirmBookingPerksLevelBenefitItemBadge,
      @NonNull TextView confirmBookingPerksLevelBenefitItemDescription) {
    this.rootView = rootView;
    this.confirmBookingPerksLevelBenefitItemBadge = confirmBookingPerksLevelBenefitItemBadge;
    this.confirmBookingPerksLevelBenefitItemDescription = confirmBookingPerksLevelBenefitItemDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmBookingPerksLevelBenefitItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns the item's own root and uses parent only for
    // layout params. The addView below attaches the item when requested and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.confirm_booking_perks_level_benefit_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmBookingPerksLevelBenefitItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The badge is searched first, so if both views are absent the exception names the badge id.
    // The description id is reported only when the badge was found.
    missingId: {
      id = R.id.confirm_booking_perks_level_benefit_item_badge;
      TextView confirmBookingPerksLevelBenefitItemBadge = ViewBindings.findChildViewById(rootView, id);
      if (confirmBookingPerksLevelBenefitItemBadge == null) {
        break missingId;
      }

      id = R.id.confirm_booking_perks_level_benefit_item_description;
      TextView confirmBookingPerksLevelBenefitItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (confirmBookingPerksLevelBenefitItemDescription == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The cast assumes the layout's root is a
      // ConstraintLayout.
      return new ConfirmBookingPerksLevelBenefitItemLayoutBinding((ConstraintLayout) rootView, confirmBookingPerksLevelBenefitItemBadge, confirmBookingPerksLevelBenefitItemDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
