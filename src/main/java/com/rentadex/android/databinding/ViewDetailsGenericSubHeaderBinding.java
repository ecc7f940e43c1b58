package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds a sub-header row. subTitle is the only child it holds, and getRoot always returns the
 * ConstraintLayout given at construction.
 */
public final class ViewDetailsGenericSubHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView subTitle;

  public ViewDetailsGenericSubHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView subTitle) {
    this.rootView = rootView;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
