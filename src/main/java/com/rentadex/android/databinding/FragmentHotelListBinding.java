/*
 * Binds the hotel list screen under a CoordinatorLayout: an app bar with a collapsing toolbar
 * layout, search controls, a RecyclerView of hotels, a HotelListMapView with a view whose id is
 * map_place_holder, and a loading image, loading text and progress bar. inflate creates the root
 * detached, optionally adds it to the parent, then calls bind. bind checks the nine children in
 * order and throws for the first one that is absent.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.controls.HotelListMapView;
import com.rentadex.android.prod.controls.SearchControlsView;

public final class FragmentHotelListBinding implements ViewBinding {
  /**
   * The layout root as a CoordinatorLayout; bind casts to this type only after every child has
   * been found.
   */
  public final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final RecyclerView hotelList;

  public final ImageView loadingImage;

  public final TextView loadingText;

  public final HotelListMapView map;

  public final View mapPlaceHolder;

  public final ProgressBar progressBar;

  public final SearchControlsView searchControls;

  public final CollapsingToolbarLayout toolbarLayout;

  public FragmentHotelListBinding(CoordinatorLayout rootView, AppBarLayout appBar,
      RecyclerView hotelList, ImageView loadingImage, TextView loadingText, HotelListMapView map,
      View mapPlaceHolder, ProgressBar progressBar, SearchControlsView searchControls,
      CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.hotelList = hotelList;
    this.loadingImage = loadingImage;
    this.loadingText = loadingText;
    this.map = map;
    this.mapPlaceHolder = mapPlaceHolder;
    this.progressBar = progressBar;
    this.searchControls = searchControls;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHotelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the inflated root; with a non-null parent, its
    // layout parameters are still generated from that parent.
    View root = inflater.inflate(R.layout.fragment_hotel_list, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHotelListBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so the value left after a break is the one that failed.
    // A missing map, for instance, leaves id equal to R.id.map after appBar through loadingText
    // have been found.
    missingId: {
      // appBar, loadingImage, loadingText and searchControls use camel case ids while the rest use
      // snake case; each id here must match the layout's id exactly.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.hotel_list;
      RecyclerView hotelList = ViewBindings.findChildViewById(rootView, id);
      if (hotelList == null) {
        break missingId;
      }

      id = R.id.loadingImage;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.map;
      HotelListMapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_place_holder;
      View mapPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (mapPlaceHolder == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchControls;
      SearchControlsView searchControls = ViewBindings.findChildViewById(rootView, id);
      if (searchControls == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; the CoordinatorLayout cast can still
      // throw ClassCastException for a root of another type.
      return new FragmentHotelListBinding((CoordinatorLayout) rootView, appBar, hotelList, loadingImage, loadingText, map, mapPlaceHolder, progressBar, searchControls, toolbarLayout);
    }
    // getResourceName gives the full name of the failing id, which is appended to the fixed
    // message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
