package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a single summary line: one TextView inside a ConstraintLayout root.
 */
public final class AdditionalInfoSummaryItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView additionalInfoSummaryText;

  public AdditionalInfoSummaryItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView additionalInfoSummaryText) {
    this.rootView = rootView;
    this.additionalInfoSummaryText = additionalInfoSummaryText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
