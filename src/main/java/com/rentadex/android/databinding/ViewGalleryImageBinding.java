package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds one gallery page: an image view and a pageCounter text view. getRoot returns the
 * ConstraintLayout given at construction.
 */
public final class ViewGalleryImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView pageCounter;

  public ViewGalleryImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView pageCounter) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.pageCounter = pageCounter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
