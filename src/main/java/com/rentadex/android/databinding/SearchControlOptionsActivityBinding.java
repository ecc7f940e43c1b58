package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.controls.SearchControlsView;

/**
 * Holds a ConstraintLayout root, a separate ConstraintLayout container, and the search controls
 * view.
 */
public final class SearchControlOptionsActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This container has the same type as rootView, so using one in place of the other compiles
   * silently.
   */
  @NonNull
  public final ConstraintLayout searchControlOptionsContainer;

  @NonNull
  public final SearchControlsView searchControlOptionsControlsView;

  public SearchControlOptionsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout searchControlOptionsContainer,
      @NonNull SearchControlsView searchControlOptionsControlsView) {
    this.rootView = rootView;
    this.searchControlOptionsContainer = searchControlOptionsContainer;
    this.searchControlOptionsControlsView = searchControlOptionsControlsView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
