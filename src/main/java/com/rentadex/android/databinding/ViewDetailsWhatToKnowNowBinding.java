package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a title, a label, and a second label with its own icon.
 */
public final class ViewDetailsWhatToKnowNowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final AppCompatTextView secondLabel;

  @NonNull
  public final AppCompatImageView secondLabelIcon;

  @NonNull
  public final AppCompatTextView title;

  /**
   * label, secondLabel and title are all AppCompatTextView, so their order must match the
   * declaration. Only secondLabelIcon is type-checked by its position.
   */
  public ViewDetailsWhatToKnowNowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView label, @NonNull AppCompatTextView secondLabel,
      @NonNull AppCompatImageView secondLabelIcon, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.label = label;
    this.secondLabel = secondLabel;
    this.secondLabelIcon = secondLabelIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
