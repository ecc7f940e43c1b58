package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Only the text view is exposed as a field. Anything else on the row is reached through getRoot(),
 * typed as a plain View.
 */
public final class HotelProfileCardTextButtonRowBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView hotelProfileCardTextButtonRowText;

  public HotelProfileCardTextButtonRowBinding(@NonNull View rootView,
      @NonNull TextView hotelProfileCardTextButtonRowText) {
    this.rootView = rootView;
    this.hotelProfileCardTextButtonRowText = hotelProfileCardTextButtonRowText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
