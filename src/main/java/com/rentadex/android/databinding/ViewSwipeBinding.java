/*
 * Holds typed references to a swipe control's views: an action label, a background image, a handle
 * image, a handle guideline view and a TraceView. It has only a constructor, so the caller must
 * locate each view and pass it in.
 */
package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.rentadex.android.prod.views.trace.TraceView;

public final class ViewSwipeBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final AppCompatImageView background;

  @NonNull
  public final AppCompatImageView handle;

  /**
   * A plain View, so any widget type may fill this role.
   */
  @NonNull
  public final View handleGuideline;

  @NonNull
  public final TraceView trace;

  /**
   * Several parameters share a type, so arguments given in the wrong order would still compile;
   * they must follow this parameter order.
   */
  public ViewSwipeBinding(@NonNull View rootView, @NonNull AppCompatTextView actionText,
      @NonNull AppCompatImageView background, @NonNull AppCompatImageView handle,
      @NonNull View handleGuideline, @NonNull LottieAnimationView animation,
      @NonNull TraceView trace) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.background = background;
    this.handle = handle;
    this.handleGuideline = handleGuideline;
    this.trace = trace;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
