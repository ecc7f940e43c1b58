package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for one benefit row in the level-up list. The badge and the description are both
 * TextViews.
 */
public final class ConfirmBookingPerksLevelBenefitItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmBookingPerksLevelBenefitItemBadge;

  @NonNull
  public final TextView confirmBookingPerksLevelBenefitItemDescription;

  /**
   * The badge comes before the description. Both share a type, so reversing them compiles but
   * binds the wrong views.
   */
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
}
