/*
 * Holds the views of one amenity row: an icon ImageView and a label TextView under a root typed as
 * plain View. The constructor stores the three views as given, and getRoot returns that root
 * unchanged.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HotelProfileCardAmenityRowBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView hotelProfileCardAmenityRowIcon;

  @NonNull
  public final TextView hotelProfileCardAmenityRowText;

  public HotelProfileCardAmenityRowBinding(@NonNull View rootView,
      @NonNull ImageView hotelProfileCardAmenityRowIcon,
      @NonNull TextView hotelProfileCardAmenityRowText) {
    this.rootView = rootView;
    this.hotelProfileCardAmenityRowIcon = hotelProfileCardAmenityRowIcon;
    this.hotelProfileCardAmenityRowText = hotelProfileCardAmenityRowText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
