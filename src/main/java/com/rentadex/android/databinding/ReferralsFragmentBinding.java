/*
 * Binds the referrals screen: inflate builds the tree from its layout resource and may add it to a
 * parent, then bind finds each child in field order and wraps the root FrameLayout. One child is
 * an included sub-layout. bind finds the included view's root and hands it to
 * ProgressLayoutViewBinding.bind, so that nested binding's own required children must also be
 * present. Any failure, at either level, throws before a ReferralsFragmentBinding is built.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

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
   * Holds a nested binding instead of a view. Its rootView and progressLayout are both the
   * included RelativeLayout, reached here through progressLayoutInclude.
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
   * Most parameters are TextViews or Buttons, so argument order decides which view each field
   * gets, and the compiler catches no swap among same-typed ones.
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

  @NonNull
  public static ReferralsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build LayoutParams for the root. Adding to the parent is done below.
    View root = inflater.inflate(R.layout.referrals_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferralsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups follow the field list, so the first missing view in that order is the one
      // named in the exception.
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.invite_code_title;
      TextView inviteCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeTitle == null) {
        break missingId;
      }

      id = R.id.invite_code_value;
      TextView inviteCodeValue = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeValue == null) {
        break missingId;
      }

      id = R.id.invite_stats_message;
      TextView inviteStatsMessage = ViewBindings.findChildViewById(rootView, id);
      if (inviteStatsMessage == null) {
        break missingId;
      }

      id = R.id.or_label;
      TextView orLabel = ViewBindings.findChildViewById(rootView, id);
      if (orLabel == null) {
        break missingId;
      }

      // The id belongs to the included layout's root, so this lookup returns that root view, typed
      // as plain View before it is wrapped.
      id = R.id.progress_layout_include;
      View progressLayoutInclude = ViewBindings.findChildViewById(rootView, id);
      if (progressLayoutInclude == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children and casts its root to
      // RelativeLayout. If one of those children is missing, the exception comes from the nested
      // bind and names that child's id, not progress_layout_include.
      ProgressLayoutViewBinding binding_progressLayoutInclude = ProgressLayoutViewBinding.bind(progressLayoutInclude);

      id = R.id.share_message;
      TextView shareMessage = ViewBindings.findChildViewById(rootView, id);
      if (shareMessage == null) {
        break missingId;
      }

      // A typed lookup: a view under this id that is not a ScrollView throws ClassCastException
      // instead of counting as missing.
      id = R.id.share_scroll_view;
      ScrollView shareScrollView = ViewBindings.findChildViewById(rootView, id);
      if (shareScrollView == null) {
        break missingId;
      }

      id = R.id.share_title;
      TextView shareTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareTitle == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions;
      Button termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      // The nested binding is passed in place of a view. The root is cast to FrameLayout, so the
      // layout's top element must be one.
      return new ReferralsFragmentBinding((FrameLayout) rootView, actionButton, divider, inviteCodeTitle, inviteCodeValue, inviteStatsMessage, orLabel, binding_progressLayoutInclude, shareMessage, shareScrollView, shareTitle, termsAndConditions);
    }
    // Reached only after a direct lookup fails. Failures inside the nested bind throw from there
    // and never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
