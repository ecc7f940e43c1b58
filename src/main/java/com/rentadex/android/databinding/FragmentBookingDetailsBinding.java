package com.rentadex.android.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Booking details screen views. rootView and root are separate fields of the same type, and the
 * constructor does not require them to be the same object. getRoot always returns rootView.
 */
public final class FragmentBookingDetailsBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppBarLayout appbar;

  public final AppCompatImageView back;

  public final View backgroundOpacity;

  public final AppCompatImageView close;

  public final CoordinatorLayout coordinator;

  public final RecyclerView details;

  public final View detailsBackground;

  public final RecyclerView gallery;

  public final View galleryPassthrough;

  public final Toolbar galleryToolbar;

  public final AppCompatTextView galleryToolbarTitle;

  public final ConstraintLayout root;

  public final View scrim;

  public final Toolbar toolbar;

  public final AppCompatTextView toolbarTitle;

  /**
   * Many arguments share a type: two RecyclerViews (details, gallery), two Toolbars, two
   * AppCompatTextView titles and several plain Views. A misordered call therefore still compiles.
   */
  public FragmentBookingDetailsBinding(ConstraintLayout rootView, AppBarLayout appbar,
      AppCompatImageView back, View backgroundOpacity, AppCompatImageView close,
      CoordinatorLayout coordinator, RecyclerView details, View detailsBackground,
      RecyclerView gallery, View galleryPassthrough, Toolbar galleryToolbar,
      AppCompatTextView galleryToolbarTitle, ConstraintLayout root, View scrim, Toolbar toolbar,
      AppCompatTextView toolbarTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.back = back;
    this.backgroundOpacity = backgroundOpacity;
    this.close = close;
    this.coordinator = coordinator;
    this.details = details;
    this.detailsBackground = detailsBackground;
    this.gallery = gallery;
    this.galleryPassthrough = galleryPassthrough;
    this.galleryToolbar = galleryToolbar;
    this.galleryToolbarTitle = galleryToolbarTitle;
    this.root = root;
    this.scrim = scrim;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

}
