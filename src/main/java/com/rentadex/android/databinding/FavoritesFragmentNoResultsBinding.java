package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the favorites screen's no-results block (favorites_fragment_no_results); its
 * root is the only view the screen uses.
 */
public final class FavoritesFragmentNoResultsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FavoritesFragmentNoResultsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritesFragmentNoResultsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FavoritesFragmentNoResultsBinding((ConstraintLayout) rootView);
  }
}
