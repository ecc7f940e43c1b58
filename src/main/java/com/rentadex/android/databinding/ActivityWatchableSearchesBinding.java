package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.controls.SearchControlsView;

/**
 * Binding whose root and viewRoot are both ConstraintLayouts, plus the search controls.
 */
public final class ActivityWatchableSearchesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SearchControlsView searchControls;

  @NonNull
  public final ConstraintLayout viewRoot;

  /**
   * The argument order (viewRoot before searchControls) differs from the field order. Positional
   * callers must follow the signature.
   */
  public ActivityWatchableSearchesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout viewRoot, @NonNull SearchControlsView searchControls) {
    this.rootView = rootView;
    this.searchControls = searchControls;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
