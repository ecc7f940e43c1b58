/*
 * Gives typed access to nineteen child views of the hotel details layout and to its root, which is
 * exposed twice, as rootView and as root. inflate builds the tree from the layout resource with no
 * parent and hands it to bind. bind looks up the children by id in alphabetical order of their ids
 * and takes the root view itself for the root field. Only after all of that succeeds does it call
 * the constructor. The first absent child ends the search and becomes a NullPointerException
 * naming its resource.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.rentadex.android.prod.views.button.ProgressButton;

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
   * Same object as rootView; bind fills both fields from the one root view it was given.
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
   * Expects root to be the same view as rootView, which is what bind supplies; the constructor
   * itself does not compare them. Many parameters share a type (four View, four
   * AppCompatImageView, two Toolbar, two RecyclerView), so swapping two of them compiles but binds
   * the wrong views.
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

  @NonNull
  public static ActivityHotelDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_* attributes are not applied, and the caller has
    // to attach the returned view itself.
    View root = inflater.inflate(R.layout.activity_hotel_details, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityHotelDetailsBinding bind(@NonNull View rootView) {
    // Holds the id last tried, so the error at the end can name the view that stopped the lookups.
    int id;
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

      // Declared as plain View, so any widget class with this id passes; only its presence is
      // checked.
      id = R.id.background_opacity;
      View backgroundOpacity = ViewBindings.findChildViewById(rootView, id);
      if (backgroundOpacity == null) {
        break missingId;
      }

      id = R.id.banner;
      AppCompatTextView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.book;
      // The element with id book must be a ProgressButton or a subclass, or the assignment throws
      // ClassCastException.
      ProgressButton book = ViewBindings.findChildViewById(rootView, id);
      if (book == null) {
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

      // details_background is looked up separately from details, so having one of them in the
      // layout does not satisfy the other.
      id = R.id.details_background;
      View detailsBackground = ViewBindings.findChildViewById(rootView, id);
      if (detailsBackground == null) {
        break missingId;
      }

      id = R.id.favorites;
      AppCompatImageView favorites = ViewBindings.findChildViewById(rootView, id);
      if (favorites == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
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

      // The root is cast here rather than searched for, because findChildViewById looks only
      // beneath rootView. id is not updated because this step cannot come up missing, though the
      // cast throws ClassCastException on a root that is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scrim;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.share;
      AppCompatImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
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

      // Passes the root twice, as rootView and as root. Both are casts of the same object, so a
      // root of another type would have already failed at the root assignment above.
      return new ActivityHotelDetailsBinding((ConstraintLayout) rootView, appbar, back, backgroundOpacity, banner, book, close, coordinator, details, detailsBackground, favorites, footer, gallery, galleryPassthrough, galleryToolbar, galleryToolbarTitle, root, scrim, share, toolbar, toolbarTitle);
    }
    // Runs only after a break. If scrim is absent, for example, id still holds R.id.scrim and the
    // message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
