/*
 * Holds the root view and title TextView of a profile card header row; the constructor stores both
 * as given and getRoot returns the root.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HotelProfileCardHeaderBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView hotelProfileCardHeaderTitle;

  public HotelProfileCardHeaderBinding(@NonNull View rootView,
      @NonNull TextView hotelProfileCardHeaderTitle) {
    this.rootView = rootView;
    this.hotelProfileCardHeaderTitle = hotelProfileCardHeaderTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
