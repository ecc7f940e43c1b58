package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.controls.SearchControlsView;

import lib.android.paypal.com.magnessdk.MagnesResult;

/**
 * Views of the favorites screen: the list, a progress bar, search controls and the no-internet
 * state.
 */
public final class FavoritesFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView favoritesFragmentList;

  /**
   * This is a nested binding, not a View. Show or hide it through its getRoot.
   */
  @NonNull
  public final NoConnectionViewBinding favoritesFragmentNoInternet;

  @NonNull
  public final MagnesResult favoritesFragmentNoResults;

  @NonNull
  public final ProgressBar favoritesFragmentProgressBar;

  @NonNull
  public final SearchControlsView favoritesFragmentSearchControls;

  public FavoritesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView favoritesFragmentList,
      @NonNull NoConnectionViewBinding favoritesFragmentNoInternet,
      @NonNull MagnesResult favoritesFragmentNoResults,
      @NonNull ProgressBar favoritesFragmentProgressBar,
      @NonNull SearchControlsView favoritesFragmentSearchControls) {
    this.rootView = rootView;
    this.favoritesFragmentList = favoritesFragmentList;
    this.favoritesFragmentNoInternet = favoritesFragmentNoInternet;
    this.favoritesFragmentNoResults = favoritesFragmentNoResults;
    this.favoritesFragmentProgressBar = favoritesFragmentProgressBar;
    this.favoritesFragmentSearchControls = favoritesFragmentSearchControls;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
