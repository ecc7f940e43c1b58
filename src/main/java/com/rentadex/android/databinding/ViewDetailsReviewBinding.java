package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds one review row. avatar is a text view, not an image, while thumb and googleAttribution are
 * images.
 */
public final class ViewDetailsReviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView avatar;

  @NonNull
  public final AppCompatTextView comment;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatImageView googleAttribution;

  @NonNull
  public final AppCompatTextView perksLevel;

  @NonNull
  public final AppCompatTextView reviewerName;

  @NonNull
  public final AppCompatImageView thumb;

  /**
   * This is a plain View kept apart from reviewerName and avatar, so only View methods are
   * available on it here.
   */
  @NonNull
  public final View userTouchTarget;

  /**
   * The eight child arguments mix three types, and same-typed neighbours such as comment and date
   * can be swapped without a compile error.
   */
  public ViewDetailsReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView avatar, @NonNull AppCompatTextView comment,
      @NonNull AppCompatTextView date, @NonNull AppCompatImageView googleAttribution,
      @NonNull AppCompatTextView perksLevel, @NonNull AppCompatTextView reviewerName,
      @NonNull AppCompatImageView thumb, @NonNull View userTouchTarget) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.comment = comment;
    this.date = date;
    this.googleAttribution = googleAttribution;
    this.perksLevel = perksLevel;
    this.reviewerName = reviewerName;
    this.thumb = thumb;
    this.userTouchTarget = userTouchTarget;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
