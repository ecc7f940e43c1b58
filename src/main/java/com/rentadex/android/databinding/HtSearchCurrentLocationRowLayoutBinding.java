/*
 * Holds a current-location row in search results: a single title text under a ConstraintLayout
 * root. The constructor stores both views as given and getRoot returns the root.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HtSearchCurrentLocationRowLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView htSearchCurrentLocationTitle;

  public HtSearchCurrentLocationRowLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView htSearchCurrentLocationTitle) {
    this.rootView = rootView;
    this.htSearchCurrentLocationTitle = htSearchCurrentLocationTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
