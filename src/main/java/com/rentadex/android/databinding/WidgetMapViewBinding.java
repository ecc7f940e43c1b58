/*
 * Holds typed references to a map widget's views: a list-mode card, a RecyclerView pager with its
 * LinearLayout wrapper, a Google Maps MapView and a progress card. Only a constructor is offered,
 * so callers must supply each view.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;

public final class WidgetMapViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * listMode and progress are both CardView, so swapping them in the constructor call would
   * compile unnoticed.
   */
  @NonNull
  public final CardView listMode;

  @NonNull
  public final RecyclerView mapPager;

  @NonNull
  public final LinearLayout mapPagerLayout;

  /**
   * MapView draws only once its host forwards lifecycle calls such as onCreate and onResume to it.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final CardView progress;

  public WidgetMapViewBinding(@NonNull View rootView, @NonNull Button button,
      @NonNull CardView listMode, @NonNull RecyclerView mapPager,
      @NonNull LinearLayout mapPagerLayout, @NonNull MapView mapView,
      @NonNull CardView progress) {
    this.rootView = rootView;
    this.listMode = listMode;
    this.mapPager = mapPager;
    this.mapPagerLayout = mapPagerLayout;
    this.mapView = mapView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
