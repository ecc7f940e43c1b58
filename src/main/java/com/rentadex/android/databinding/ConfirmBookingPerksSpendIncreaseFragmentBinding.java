/*
 * Holds the perks spend-increase screen's root, doughnut view and subtitle for direct field
 * access. There is no inflate or bind here, so a caller must find the three views itself and pass
 * them to the constructor; getRoot then returns the ConstraintLayout it was given.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.perks.faq.activity.view.PerksDoughnutView;

/**
 * View binding of confirm_booking_perks_spend_increase_fragment: the root, the perks doughnut
 * and the subtitle.
 */
public final class ConfirmBookingPerksSpendIncreaseFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PerksDoughnutView confirmBookingPerksSpendUpDoughnut;

  @NonNull
  public final TextView confirmBookingPerksSpendUpSubtitle;

  /**
   * All three fields are final, so the views are fixed once the holder is built.
   */
  public ConfirmBookingPerksSpendIncreaseFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull PerksDoughnutView confirmBookingPerksSpendUpDoughnut,
      @NonNull TextView confirmBookingPerksSpendUpSubtitle) {
    this.rootView = rootView;
    this.confirmBookingPerksSpendUpDoughnut = confirmBookingPerksSpendUpDoughnut;
    this.confirmBookingPerksSpendUpSubtitle = confirmBookingPerksSpendUpSubtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
