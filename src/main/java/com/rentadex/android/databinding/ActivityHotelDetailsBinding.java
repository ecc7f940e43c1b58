package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.rentadex.android.prod.views.button.ProgressButton;

/**
 * Holds the hotel details views. It has two toolbars, two RecyclerViews and two ConstraintLayouts
 * besides rootView, so pick fields by name, never by type.
 */
public final class ActivityHotelDetailsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final View backgroundOpacity;

  @NonNull
  public final AppCompatTextView banner;

  @NonNull
  public final ProgressButton book;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RecyclerView details;

  @NonNull
  public final View detailsBackground;

  @NonNull
  public final AppCompatImageView favorites;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final RecyclerView gallery;

  @NonNull
  public final View galleryPassthrough;

  @NonNull
  public final Toolbar galleryToolbar;

  @NonNull
  public final AppCompatTextView galleryToolbarTitle;

  /**
   * root is a separate field from rootView and comes from its own constructor argument. getRoot
   * returns rootView, not this one.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View scrim;

  @NonNull
  public final AppCompatImageView share;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  /**
   * Twenty-one positional arguments, many of the same type (five View, four AppCompatImageView,
   * two RecyclerView, two Toolbar). A swap still compiles and silently binds the wrong view.
   */
  public ActivityHotelDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatImageView back,
      @NonNull View backgroundOpacity, @NonNull AppCompatTextView banner,
      @NonNull ProgressButton book, @NonNull AppCompatImageView close,
      @NonNull CoordinatorLayout coordinator, @NonNull RecyclerView details,
      @NonNull View detailsBackground, @NonNull AppCompatImageView favorites,
      @NonNull ConstraintLayout footer, @NonNull RecyclerView gallery,
      @NonNull View galleryPassthrough, @NonNull Toolbar galleryToolbar,
      @NonNull AppCompatTextView galleryToolbarTitle, @NonNull ConstraintLayout root,
      @NonNull View scrim, @NonNull AppCompatImageView share, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView toolbarTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.back = back;
    this.backgroundOpacity = backgroundOpacity;
    this.banner = banner;
    this.book = book;
    this.close = close;
    this.coordinator = coordinator;
    this.details = details;
    this.detailsBackground = detailsBackground;
    this.favorites = favorites;
    this.footer = footer;
    this.gallery = gallery;
    this.galleryPassthrough = galleryPassthrough;
    this.galleryToolbar = galleryToolbar;
    this.galleryToolbarTitle = galleryToolbarTitle;
    this.root = root;
    this.scrim = scrim;
    this.share = share;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
