package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Same shape as the text-button row: a plain View root and one TextView, both fixed at
 * construction.
 */
public final class HotelProfileCardTextRowBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView hotelProfileCardTextRowText;

  public HotelProfileCardTextRowBinding(@NonNull View rootView,
      @NonNull TextView hotelProfileCardTextRowText) {
    this.rootView = rootView;
    this.hotelProfileCardTextRowText = hotelProfileCardTextRowText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
