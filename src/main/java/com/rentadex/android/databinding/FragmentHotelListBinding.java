package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rentadex.android.prod.controls.HotelListMapView;
import com.rentadex.android.prod.controls.SearchControlsView;

/**
 * Hotel list screen views. The root is a CoordinatorLayout, and the app bar, collapsing toolbar,
 * list, map, search controls and loading views are each held as a direct field.
 */
public final class FragmentHotelListBinding implements ViewBinding {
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

  /**
   * map and mapPlaceHolder are distinct fields. The placeholder is a plain View, so it exposes
   * none of the HotelListMapView API.
   */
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

}
