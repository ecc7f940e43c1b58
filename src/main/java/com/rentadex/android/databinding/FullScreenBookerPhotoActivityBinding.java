/*
 * Binds a full screen photo viewer whose ConstraintLayout root holds a ZoomableViewPager, an inner
 * container, an info container, and text views for a counter, customer initials and name, a date,
 * a hotel name and a perks level. Callers inflate the layout and pass its root to bind. bind looks
 * up the nine children in field order and either constructs the binding or throws naming the first
 * absent id.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.common.view.ZoomableViewPager;

public final class FullScreenBookerPhotoActivityBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * A child ConstraintLayout found by id and separate from rootView, which bind never matches
   * because lookups only search below the root.
   */
  public final ConstraintLayout fullScreenBookerPhotoContainer;

  public final TextView fullScreenBookerPhotoCounter;

  public final TextView fullScreenBookerPhotoCustomerInitials;

  public final TextView fullScreenBookerPhotoCustomerName;

  public final TextView fullScreenBookerPhotoDate;

  public final TextView fullScreenBookerPhotoHotelName;

  /**
   * A second nested ConstraintLayout, looked up after the hotel name text; like the container, it
   * must be a ConstraintLayout or the assignment in bind throws ClassCastException.
   */
  public final ConstraintLayout fullScreenBookerPhotoInfoContainer;

  public final TextView fullScreenBookerPhotoPerksLevel;

  public final ZoomableViewPager fullScreenBookerPhotoViewPager;

  /**
   * Ten parameters in a fixed order that matches the field order and the call in bind; swapping
   * two of the same type would compile but bind the wrong views.
   */
  public FullScreenBookerPhotoActivityBinding(ConstraintLayout rootView,
      ConstraintLayout fullScreenBookerPhotoContainer, TextView fullScreenBookerPhotoCounter,
      TextView fullScreenBookerPhotoCustomerInitials, TextView fullScreenBookerPhotoCustomerName,
      TextView fullScreenBookerPhotoDate, TextView fullScreenBookerPhotoHotelName,
      ConstraintLayout fullScreenBookerPhotoInfoContainer,
      TextView fullScreenBookerPhotoPerksLevel, ZoomableViewPager fullScreenBookerPhotoViewPager) {
    this.rootView = rootView;
    this.fullScreenBookerPhotoContainer = fullScreenBookerPhotoContainer;
    this.fullScreenBookerPhotoCounter = fullScreenBookerPhotoCounter;
    this.fullScreenBookerPhotoCustomerInitials = fullScreenBookerPhotoCustomerInitials;
    this.fullScreenBookerPhotoCustomerName = fullScreenBookerPhotoCustomerName;
    this.fullScreenBookerPhotoDate = fullScreenBookerPhotoDate;
    this.fullScreenBookerPhotoHotelName = fullScreenBookerPhotoHotelName;
    this.fullScreenBookerPhotoInfoContainer = fullScreenBookerPhotoInfoContainer;
    this.fullScreenBookerPhotoPerksLevel = fullScreenBookerPhotoPerksLevel;
    this.fullScreenBookerPhotoViewPager = fullScreenBookerPhotoViewPager;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FullScreenBookerPhotoActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each block sets id, searches, and breaks on null, so after a break id holds the first
    // missing child. With a missing date, for example, four views are found and the error names
    // full_screen_booker_photo_date.
    missingId: {
      id = R.id.full_screen_booker_photo_container;
      // The generic lookup infers ConstraintLayout from the variable type, so a different view
      // class under this id fails with ClassCastException rather than with a null.
      ConstraintLayout fullScreenBookerPhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBookerPhotoContainer == null) {
        break missingId;
      }

      id = R.id.full_screen_booker_photo_counter;
      TextView fullScreenBookerPhotoCounter = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBookerPhotoCounter == null) {
        break missingId;
      }

      id = R.id.full_screen_booker_photo_customer_initials;
      TextView fullScreenBookerPhotoCustomerInitials = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBookerPhotoCustomerInitials == null) {
        break missingId;
      }

      id = R.id.full_screen_booker_photo_customer_name;
      TextView fullScreenBookerPhotoCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBookerPhotoCustomerName == null) {
        break missingId;
      }

      id = R.id.full_screen_booker_photo_date;
      TextView fullScreenBookerPhotoDate = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBookerPhotoDate == null) {
        break missingId;
      }

      id = R.id.full_screen_booker_photo_hotel_name;
      TextView fullScreenBookerPhotoHotelName = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBookerPhotoHotelName == null) {
        break missingId;
      }

      id = R.id.full_screen_booker_photo_info_container;
      ConstraintLayout fullScreenBookerPhotoInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBookerPhotoInfoContainer == null) {
        break missingId;
      }

      id = R.id.full_screen_booker_photo_perks_level;
      TextView fullScreenBookerPhotoPerksLevel = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBookerPhotoPerksLevel == null) {
        break missingId;
      }

      id = R.id.full_screen_booker_photo_view_pager;
      // Looked up last, so its absence is reported only if every other child is present.
      ZoomableViewPager fullScreenBookerPhotoViewPager = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenBookerPhotoViewPager == null) {
        break missingId;
      }

      // Every child is non-null here; the remaining failure is the root cast, which requires the
      // inflated root to be a ConstraintLayout.
      return new FullScreenBookerPhotoActivityBinding((ConstraintLayout) rootView, fullScreenBookerPhotoContainer, fullScreenBookerPhotoCounter, fullScreenBookerPhotoCustomerInitials, fullScreenBookerPhotoCustomerName, fullScreenBookerPhotoDate, fullScreenBookerPhotoHotelName, fullScreenBookerPhotoInfoContainer, fullScreenBookerPhotoPerksLevel, fullScreenBookerPhotoViewPager);
    }
    // getResourceName returns the full package:id/name string that the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
