package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the referral screen's views and a nested binding for the progress overlay. All references
 * are fixed at construction.
 */
public final class ReferralsFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView inviteCodeTitle;

  @NonNull
  public final TextView inviteCodeValue;

  @NonNull
  public final TextView inviteStatsMessage;

  @NonNull
  public final TextView orLabel;

  /**
   * This is a binding, not a view. Its getRoot and its progressLayout field return the same
   * RelativeLayout.
   */
  @NonNull
  public final ProgressLayoutViewBinding progressLayoutInclude;

  @NonNull
  public final TextView shareMessage;

  @NonNull
  public final ScrollView shareScrollView;

  @NonNull
  public final TextView shareTitle;

  @NonNull
  public final Button termsAndConditions;

  /**
   * Arguments follow field order and include five TextViews and two Buttons. Swapping same-typed
   * arguments compiles but binds the wrong views.
   */
  public ReferralsFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button actionButton,
      @NonNull View divider, @NonNull TextView inviteCodeTitle, @NonNull TextView inviteCodeValue,
      @NonNull TextView inviteStatsMessage, @NonNull TextView orLabel,
      @NonNull ProgressLayoutViewBinding progressLayoutInclude, @NonNull TextView shareMessage,
      @NonNull ScrollView shareScrollView, @NonNull TextView shareTitle,
      @NonNull Button termsAndConditions) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.divider = divider;
    this.inviteCodeTitle = inviteCodeTitle;
    this.inviteCodeValue = inviteCodeValue;
    this.inviteStatsMessage = inviteStatsMessage;
    this.orLabel = orLabel;
    this.progressLayoutInclude = progressLayoutInclude;
    this.shareMessage = shareMessage;
    this.shareScrollView = shareScrollView;
    this.shareTitle = shareTitle;
    this.termsAndConditions = termsAndConditions;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
