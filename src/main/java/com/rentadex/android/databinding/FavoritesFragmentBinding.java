/*
 * Binds the favorites screen: a RecyclerView list, a progress bar, a SearchControlsView, and two
 * included sub-layouts, one for no connection and one for no results, each exposed as its own
 * binding. inflate creates the tree from its layout resource and passes the root to bind. bind
 * looks up each view by id; for each included layout, it hands the found root to the nested
 * binding's bind before moving on. The first id that is absent in this layout ends binding with a
 * NullPointerException.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.controls.SearchControlsView;
import com.rentadex.android.prod.favorites.fragment.FavoritesFragmentNoResultsBinding;

public final class FavoritesFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView favoritesFragmentList;

  /**
   * Holds a binding, not a View. The included layout's views are reached through that binding's
   * fields, and its root through getRoot.
   */
  @NonNull
  public final NoConnectionViewBinding favoritesFragmentNoInternet;

  @NonNull
  public final FavoritesFragmentNoResultsBinding favoritesFragmentNoResults;

  @NonNull
  public final ProgressBar favoritesFragmentProgressBar;

  @NonNull
  public final SearchControlsView favoritesFragmentSearchControls;

  public FavoritesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView favoritesFragmentList,
      @NonNull NoConnectionViewBinding favoritesFragmentNoInternet,
      @NonNull FavoritesFragmentNoResultsBinding favoritesFragmentNoResults,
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

  @NonNull
  public static FavoritesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, root stays the fragment layout's own root, and parent is used only
    // for layout params. attachToParent true adds root to parent afterwards and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.favorites_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoritesFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.favorites_fragment_list;
      RecyclerView favoritesFragmentList = ViewBindings.findChildViewById(rootView, id);
      if (favoritesFragmentList == null) {
        break missingId;
      }

      id = R.id.favorites_fragment_no_internet;
      View favoritesFragmentNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (favoritesFragmentNoInternet == null) {
        break missingId;
      }
      // Only the included root is found here; its own children are resolved by
      // NoConnectionViewBinding.bind. Whatever that call returns or throws passes straight
      // through, because it sits outside the null checks in this block.
      NoConnectionViewBinding binding_favoritesFragmentNoInternet = NoConnectionViewBinding.bind(favoritesFragmentNoInternet);

      id = R.id.favorites_fragment_no_results;
      View favoritesFragmentNoResults = ViewBindings.findChildViewById(rootView, id);
      if (favoritesFragmentNoResults == null) {
        break missingId;
      }
      // Same two-step pattern as the no-connection include: find the included root by id, then
      // delegate to the nested binding's bind.
      FavoritesFragmentNoResultsBinding binding_favoritesFragmentNoResults = FavoritesFragmentNoResultsBinding.bind(favoritesFragmentNoResults);

      id = R.id.favorites_fragment_progress_bar;
      ProgressBar favoritesFragmentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (favoritesFragmentProgressBar == null) {
        break missingId;
      }

      id = R.id.favorites_fragment_search_controls;
      SearchControlsView favoritesFragmentSearchControls = ViewBindings.findChildViewById(rootView, id);
      if (favoritesFragmentSearchControls == null) {
        break missingId;
      }

      // The constructor receives the nested bindings rather than the raw included views, which is
      // why those fields are binding types.
      return new FavoritesFragmentBinding((ConstraintLayout) rootView, favoritesFragmentList, binding_favoritesFragmentNoInternet, binding_favoritesFragmentNoResults, favoritesFragmentProgressBar, favoritesFragmentSearchControls);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
