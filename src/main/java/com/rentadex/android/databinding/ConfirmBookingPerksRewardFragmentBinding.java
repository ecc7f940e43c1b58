package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.checkout.fragment.view.OutlineTextView;
import com.rentadex.android.prod.checkout.fragment.view.PerksRewardBadgeView;
import com.rentadex.android.prod.checkout.fragment.view.PerksRewardCircleBackgroundView;

/**
 * Views of the perks reward screen. The amount is shown by an AppCompatTextView, with a separate
 * OutlineTextView field beside it.
 */
public final class ConfirmBookingPerksRewardFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView confirmBookingPerksRewardAmount;

  @NonNull
  public final OutlineTextView confirmBookingPerksRewardAmountOutline;

  @NonNull
  public final PerksRewardBadgeView confirmBookingPerksRewardBadge;

  @NonNull
  public final PerksRewardCircleBackgroundView confirmBookingPerksRewardBadgeBackground;

  @NonNull
  public final TextView confirmBookingPerksRewardCollectButton;

  /**
   * The container is a ConstraintLayout separate from rootView.
   */
  @NonNull
  public final ConstraintLayout confirmBookingPerksRewardContainer;

  @NonNull
  public final TextView confirmBookingPerksRewardDisclaimer;

  /**
   * A ConstraintLayout Group sets the visibility of every view it references at once. Visibility
   * set on those views one by one can be overridden by the group.
   */
  @NonNull
  public final Group confirmBookingPerksRewardSecondaryContentGroup;

  @NonNull
  public final TextView confirmBookingPerksRewardSubtitle;

  /**
   * Ten arguments in declaration order. The three TextView parameters can be swapped without a
   * compile error.
   */
  public ConfirmBookingPerksRewardFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView confirmBookingPerksRewardAmount,
      @NonNull OutlineTextView confirmBookingPerksRewardAmountOutline,
      @NonNull PerksRewardBadgeView confirmBookingPerksRewardBadge,
      @NonNull PerksRewardCircleBackgroundView confirmBookingPerksRewardBadgeBackground,
      @NonNull TextView confirmBookingPerksRewardCollectButton,
      @NonNull ConstraintLayout confirmBookingPerksRewardContainer,
      @NonNull TextView confirmBookingPerksRewardDisclaimer,
      @NonNull Group confirmBookingPerksRewardSecondaryContentGroup,
      @NonNull TextView confirmBookingPerksRewardSubtitle) {
    this.rootView = rootView;
    this.confirmBookingPerksRewardAmount = confirmBookingPerksRewardAmount;
    this.confirmBookingPerksRewardAmountOutline = confirmBookingPerksRewardAmountOutline;
    this.confirmBookingPerksRewardBadge = confirmBookingPerksRewardBadge;
    this.confirmBookingPerksRewardBadgeBackground = confirmBookingPerksRewardBadgeBackground;
    this.confirmBookingPerksRewardCollectButton = confirmBookingPerksRewardCollectButton;
    this.confirmBookingPerksRewardContainer = confirmBookingPerksRewardContainer;
    this.confirmBookingPerksRewardDisclaimer = confirmBookingPerksRewardDisclaimer;
    this.confirmBookingPerksRewardSecondaryContentGroup = confirmBookingPerksRewardSecondaryContentGroup;
    this.confirmBookingPerksRewardSubtitle = confirmBookingPerksRewardSubtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
