package com.rentadex.android.prod.favorites.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the favorites screen's no-results block, the view favorites_fragment_no_results
 * inside favorites_fragment (it has no layout of its own); its root is the only view the screen uses.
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
