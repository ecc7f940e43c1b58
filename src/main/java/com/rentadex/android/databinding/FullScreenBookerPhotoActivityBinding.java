package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.common.view.ZoomableViewPager;

/**
 * Full-screen booker photo screen views. All fields are final and set once by the constructor.
 */
public final class FullScreenBookerPhotoActivityBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout fullScreenBookerPhotoContainer;

  public final TextView fullScreenBookerPhotoCounter;

  public final TextView fullScreenBookerPhotoCustomerInitials;

  public final TextView fullScreenBookerPhotoCustomerName;

  public final TextView fullScreenBookerPhotoDate;

  public final TextView fullScreenBookerPhotoHotelName;

  public final ConstraintLayout fullScreenBookerPhotoInfoContainer;

  public final TextView fullScreenBookerPhotoPerksLevel;

  public final ZoomableViewPager fullScreenBookerPhotoViewPager;

  /**
   * Five TextView arguments run in a row from counter to hotel name, followed by the info
   * container and then perks level. Any swap among the TextViews compiles and shows text in the
   * wrong view. rootView and both containers are ConstraintLayout, so those swap silently too.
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

}
