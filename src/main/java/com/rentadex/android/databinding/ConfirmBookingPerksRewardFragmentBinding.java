/*
 * Gives the perks reward screen typed access to nine children of its ConstraintLayout root. These
 * are an AppCompatTextView amount with an OutlineTextView outline, a PerksRewardBadgeView with its
 * circle background view, collect button, disclaimer and subtitle text views, an inner container,
 * and a Group for secondary content. inflate creates the tree from its layout resource and hands
 * the root to bind. bind finds each child by id in a fixed order and constructs the binding only
 * when all nine are found; otherwise it throws with the first absent id.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.checkout.fragment.view.OutlineTextView;
import com.rentadex.android.prod.checkout.fragment.view.PerksRewardBadgeView;
import com.rentadex.android.prod.checkout.fragment.view.PerksRewardCircleBackgroundView;

public final class ConfirmBookingPerksRewardFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The amount and its outline are separate views with separate ids. Setting text on one does not
   * change the other through this class.
   */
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

  @NonNull
  public final ConstraintLayout confirmBookingPerksRewardContainer;

  @NonNull
  public final TextView confirmBookingPerksRewardDisclaimer;

  /**
   * A ConstraintLayout Group is itself a view found by id like the others. Through it, callers can
   * change the visibility of all the views it references in one call.
   */
  @NonNull
  public final Group confirmBookingPerksRewardSecondaryContentGroup;

  @NonNull
  public final TextView confirmBookingPerksRewardSubtitle;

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

  @NonNull
  public static ConfirmBookingPerksRewardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the screen's own root, and parent serves only to
    // compute layout params. With attachToParent true, the root is added afterwards, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.confirm_booking_perks_reward_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmBookingPerksRewardFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to that view's id, so a break leaves id naming the first view
    // not found. The order matters for the message. For example, if both the badge background and
    // the subtitle are absent, the amount, outline and badge are found first, and the exception
    // names the badge background, never the subtitle.
    missingId: {
      id = R.id.confirm_booking_perks_reward_amount;
      AppCompatTextView confirmBookingPerksRewardAmount = ViewBindings.findChildViewById(rootView, id);
      if (confirmBookingPerksRewardAmount == null) {
        break missingId;
      }

      id = R.id.confirm_booking_perks_reward_amount_outline;
      OutlineTextView confirmBookingPerksRewardAmountOutline = ViewBindings.findChildViewById(rootView, id);
      if (confirmBookingPerksRewardAmountOutline == null) {
        break missingId;
      }

      id = R.id.confirm_booking_perks_reward_badge;
      PerksRewardBadgeView confirmBookingPerksRewardBadge = ViewBindings.findChildViewById(rootView, id);
      if (confirmBookingPerksRewardBadge == null) {
        break missingId;
      }

      id = R.id.confirm_booking_perks_reward_badge_background;
      PerksRewardCircleBackgroundView confirmBookingPerksRewardBadgeBackground = ViewBindings.findChildViewById(rootView, id);
      if (confirmBookingPerksRewardBadgeBackground == null) {
        break missingId;
      }

      id = R.id.confirm_booking_perks_reward_collect_button;
      TextView confirmBookingPerksRewardCollectButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmBookingPerksRewardCollectButton == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches below the root, not the root itself. This
      // container is therefore a child ConstraintLayout distinct from rootView.
      id = R.id.confirm_booking_perks_reward_container;
      ConstraintLayout confirmBookingPerksRewardContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmBookingPerksRewardContainer == null) {
        break missingId;
      }

      id = R.id.confirm_booking_perks_reward_disclaimer;
      TextView confirmBookingPerksRewardDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (confirmBookingPerksRewardDisclaimer == null) {
        break missingId;
      }

      id = R.id.confirm_booking_perks_reward_secondary_content_group;
      Group confirmBookingPerksRewardSecondaryContentGroup = ViewBindings.findChildViewById(rootView, id);
      if (confirmBookingPerksRewardSecondaryContentGroup == null) {
        break missingId;
      }

      id = R.id.confirm_booking_perks_reward_subtitle;
      TextView confirmBookingPerksRewardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmBookingPerksRewardSubtitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast assumes the root is a
      // ConstraintLayout and throws a ClassCastException otherwise.
      return new ConfirmBookingPerksRewardFragmentBinding((ConstraintLayout) rootView, confirmBookingPerksRewardAmount, confirmBookingPerksRewardAmountOutline, confirmBookingPerksRewardBadge, confirmBookingPerksRewardBadgeBackground, confirmBookingPerksRewardCollectButton, confirmBookingPerksRewardContainer, confirmBookingPerksRewardDisclaimer, confirmBookingPerksRewardSecondaryContentGroup, confirmBookingPerksRewardSubtitle);
    }
    // getResourceName gives the package:type/entry form of the id, which is appended after the
    // fixed prefix of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
