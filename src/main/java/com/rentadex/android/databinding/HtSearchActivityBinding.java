/*
 * Holds the search screen's views under a ConstraintLayout root: a results RecyclerView plus three
 * nested bindings for the toolbar, the no-connection view and the no-results view. The nested
 * bindings reach the children of those included layouts through their own fields, while getRoot
 * returns only the outer root.
 */
package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class HtSearchActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HtSearchToolbarBinding htSearchBar;

  @NonNull
  public final NoConnectionViewBinding htSearchNoConnection;

  @NonNull
  public final HtSearchNoResultsViewBinding htSearchNoResults;

  @NonNull
  public final RecyclerView htSearchResults;

  public HtSearchActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull HtSearchToolbarBinding htSearchBar,
      @NonNull NoConnectionViewBinding htSearchNoConnection,
      @NonNull HtSearchNoResultsViewBinding htSearchNoResults,
      @NonNull RecyclerView htSearchResults) {
    this.rootView = rootView;
    this.htSearchBar = htSearchBar;
    this.htSearchNoConnection = htSearchNoConnection;
    this.htSearchNoResults = htSearchNoResults;
    this.htSearchResults = htSearchResults;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
