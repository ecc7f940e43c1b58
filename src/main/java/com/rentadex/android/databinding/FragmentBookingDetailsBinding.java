/*
 * Binds the booking details screen, whose ConstraintLayout root contains an app bar, two toolbars
 * with titles, back and close icons, a coordinator, details and gallery RecyclerViews and several
 * plain views. inflate creates the layout detached, optionally adds it to the parent, then hands
 * it to bind. bind looks up each child in a fixed order and either builds the binding or throws on
 * the first absent id. The root is exposed twice, as rootView and as root.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.rentadex.android.prod.R;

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

  /**
   * Refers to the same ConstraintLayout object as rootView, because bind fills it by casting the
   * root rather than by a child lookup.
   */
  public final ConstraintLayout root;

  public final View scrim;

  public final Toolbar toolbar;

  public final AppCompatTextView toolbarTitle;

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

  @NonNull
  public static FragmentBookingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters
    // while leaving the view unattached. Attaching is done explicitly below, so bind always
    // receives the inflated root itself and not the parent.
    View root = inflater.inflate(R.layout.fragment_booking_details, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingDetailsBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches below the root through its children, so the root's own id never
    // satisfies a lookup. id tracks the id being sought, so on a break the code after this block
    // reports that exact one.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.background_opacity;
      View backgroundOpacity = ViewBindings.findChildViewById(rootView, id);
      if (backgroundOpacity == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.details;
      RecyclerView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.details_background;
      View detailsBackground = ViewBindings.findChildViewById(rootView, id);
      if (detailsBackground == null) {
        break missingId;
      }

      id = R.id.gallery;
      RecyclerView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.gallery_passthrough;
      View galleryPassthrough = ViewBindings.findChildViewById(rootView, id);
      if (galleryPassthrough == null) {
        break missingId;
      }

      id = R.id.gallery_toolbar;
      Toolbar galleryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (galleryToolbar == null) {
        break missingId;
      }

      id = R.id.gallery_toolbar_title;
      AppCompatTextView galleryToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (galleryToolbarTitle == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup, so it gets no presence check. A root that
      // is not a ConstraintLayout throws ClassCastException here, before scrim is looked up.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scrim;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Every view passed here has been checked non-null above, and the arguments follow the
      // constructor's parameter order.
      return new FragmentBookingDetailsBinding((ConstraintLayout) rootView, appbar, back, backgroundOpacity, close, coordinator, details, detailsBackground, gallery, galleryPassthrough, galleryToolbar, galleryToolbarTitle, root, scrim, toolbar, toolbarTitle);
    }
    // getResourceName turns the numeric id into its full package:id/name form for the message. For
    // an id the resources do not know, it would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
