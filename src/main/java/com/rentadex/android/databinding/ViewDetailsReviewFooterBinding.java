package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * This is the review footer. It holds only the disclamer text, and getRoot returns the
 * ConstraintLayout passed in.
 */
public final class ViewDetailsReviewFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView disclamer;

  public ViewDetailsReviewFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView disclamer) {
    this.rootView = rootView;
    this.disclamer = disclamer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
