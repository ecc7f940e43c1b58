/*
 * Holds one price-bucket tile's root, icon, title and subtitle for direct access. There is no
 * inflate or bind here, so a caller finds the views and passes them to the constructor; getRoot
 * returns the ConstraintLayout given.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of one price-bucket tile in the search options: icon, title and subtitle under a
 * ConstraintLayout root.
 */
public final class SearchControlOptionsPriceBucketItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView searchControlOptionsPriceBucketIcon;

  @NonNull
  public final AppCompatTextView searchControlOptionsPriceBucketSubTitle;

  @NonNull
  public final AppCompatTextView searchControlOptionsPriceBucketTitle;

  /**
   * Parameters run icon, subtitle, then title; both text views share a type, so passing them in
   * the wrong order still compiles.
   */
  public SearchControlOptionsPriceBucketItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView searchControlOptionsPriceBucketIcon,
      @NonNull AppCompatTextView searchControlOptionsPriceBucketSubTitle,
      @NonNull AppCompatTextView searchControlOptionsPriceBucketTitle) {
    this.rootView = rootView;
    this.searchControlOptionsPriceBucketIcon = searchControlOptionsPriceBucketIcon;
    this.searchControlOptionsPriceBucketSubTitle = searchControlOptionsPriceBucketSubTitle;
    this.searchControlOptionsPriceBucketTitle = searchControlOptionsPriceBucketTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
