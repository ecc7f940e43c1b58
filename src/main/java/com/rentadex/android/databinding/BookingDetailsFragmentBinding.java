/*
 * Holds the views of the booking details layout under a CoordinatorLayout root. There are twelve
 * children: an app bar, a toolbar, a nested scroll container, a LinearLayout of profile modules,
 * several section views from the bookings and hotel details packages, a gallery RecyclerView, a
 * gallery space view and an error text. inflate builds the layout against an optional parent,
 * attaches it only on request, and passes the root to bind. bind looks up the children in a fixed
 * order and then casts the root. The first missing child ends the lookups and raises a
 * NullPointerException carrying its resource name.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.bookings.BookingDetailsNeedHelp;
import com.rentadex.android.prod.activity.bookings.BookingDetailsTopModule;
import com.rentadex.android.prod.activity.bookings.BookingDetailsUserActions;
import com.rentadex.android.prod.activity.bookings.BookingDetailsWhatToKnowNow;
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsGallerySpace;
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsMap;

public final class BookingDetailsFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout bookingHotelProfileModules;

  @NonNull
  public final HotelDetailsMap bookingMap;

  @NonNull
  public final BookingDetailsNeedHelp bookingNeedHelp;

  @NonNull
  public final BookingDetailsUserActions bookingUserActions;

  @NonNull
  public final BookingDetailsWhatToKnowNow bookingWhatToKnowNow;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final RecyclerView galleryView;

  @NonNull
  public final HotelDetailsGallerySpace invisibleGallery;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final BookingDetailsTopModule topModule;

  /**
   * Parameters follow the field order. The custom section views each have their own type, but
   * galleryView and the other view types must still match their positions exactly, or the compiler
   * or the binding will mismatch them.
   */
  public BookingDetailsFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout bookingHotelProfileModules,
      @NonNull HotelDetailsMap bookingMap, @NonNull BookingDetailsNeedHelp bookingNeedHelp,
      @NonNull BookingDetailsUserActions bookingUserActions,
      @NonNull BookingDetailsWhatToKnowNow bookingWhatToKnowNow, @NonNull TextView errorText,
      @NonNull RecyclerView galleryView, @NonNull HotelDetailsGallerySpace invisibleGallery,
      @NonNull NestedScrollView scrollContainer, @NonNull Toolbar toolbar,
      @NonNull BookingDetailsTopModule topModule) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bookingHotelProfileModules = bookingHotelProfileModules;
    this.bookingMap = bookingMap;
    this.bookingNeedHelp = bookingNeedHelp;
    this.bookingUserActions = bookingUserActions;
    this.bookingWhatToKnowNow = bookingWhatToKnowNow;
    this.errorText = errorText;
    this.galleryView = galleryView;
    this.invisibleGallery = invisibleGallery;
    this.scrollContainer = scrollContainer;
    this.toolbar = toolbar;
    this.topModule = topModule;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets layout parameters be built for that parent's
    // type without adding the view yet.
    View root = inflater.inflate(R.layout.booking_details_fragment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves the id of the view that was missing.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.booking_hotel_profile_modules;
      LinearLayout bookingHotelProfileModules = ViewBindings.findChildViewById(rootView, id);
      if (bookingHotelProfileModules == null) {
        break missingId;
      }

      id = R.id.booking_map;
      // The element at booking_map must be a HotelDetailsMap or a subclass, and likewise for every
      // custom section type below, or the assignment cast throws ClassCastException.
      HotelDetailsMap bookingMap = ViewBindings.findChildViewById(rootView, id);
      if (bookingMap == null) {
        break missingId;
      }

      id = R.id.booking_need_help;
      BookingDetailsNeedHelp bookingNeedHelp = ViewBindings.findChildViewById(rootView, id);
      if (bookingNeedHelp == null) {
        break missingId;
      }

      id = R.id.booking_user_actions;
      BookingDetailsUserActions bookingUserActions = ViewBindings.findChildViewById(rootView, id);
      if (bookingUserActions == null) {
        break missingId;
      }

      id = R.id.booking_what_to_know_now;
      BookingDetailsWhatToKnowNow bookingWhatToKnowNow = ViewBindings.findChildViewById(rootView, id);
      if (bookingWhatToKnowNow == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // galleryView and invisibleGallery use camelCase ids while the rest use snake_case. Each
      // R.id name must match the layout exactly, and renaming only one side leaves a reference to
      // a missing R.id field, which does not compile.
      id = R.id.galleryView;
      RecyclerView galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

      id = R.id.invisibleGallery;
      HotelDetailsGallerySpace invisibleGallery = ViewBindings.findChildViewById(rootView, id);
      if (invisibleGallery == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_module;
      BookingDetailsTopModule topModule = ViewBindings.findChildViewById(rootView, id);
      if (topModule == null) {
        break missingId;
      }

      // The root cast needs a CoordinatorLayout at the top of the layout and runs only after all
      // twelve children are found.
      return new BookingDetailsFragmentBinding((CoordinatorLayout) rootView, appbar, bookingHotelProfileModules, bookingMap, bookingNeedHelp, bookingUserActions, bookingWhatToKnowNow, errorText, galleryView, invisibleGallery, scrollContainer, toolbar, topModule);
    }
    // The message carries the full resource name of the id the lookups stopped at, for example the
    // entry top_module when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
