package com.rentadex.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.rentadex.android.prod.activity.bookings.BookingDetailsNeedHelp;
import com.rentadex.android.prod.activity.bookings.BookingDetailsTopModule;
import com.rentadex.android.prod.activity.bookings.BookingDetailsUserActions;
import com.rentadex.android.prod.activity.bookings.BookingDetailsWhatToKnowNow;
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsGallerySpace;
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsMap;

/**
 * Booking details screen inside a CoordinatorLayout with an AppBarLayout and toolbar. Its content
 * modules are custom views and they scroll in scrollContainer.
 */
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

  /**
   * galleryView is the RecyclerView that shows images. invisibleGallery is a separate
   * HotelDetailsGallerySpace field of a different type, so the two cannot be swapped by mistake.
   */
  @NonNull
  public final RecyclerView galleryView;

  @NonNull
  public final HotelDetailsGallerySpace invisibleGallery;

  /**
   * NestedScrollView takes part in CoordinatorLayout nested scrolling, which lets it drive the
   * AppBarLayout as the content scrolls.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final BookingDetailsTopModule topModule;

  /**
   * Most arguments have distinct custom types, so the compiler catches most misordering. Only the
   * plain Android types are at risk.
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
}
