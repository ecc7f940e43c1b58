/*
 * Holds a collapsible subtitle row: a text view plus an OnClickRotatableImageView used as the
 * collapse toggle, under a plain View root. The constructor stores the views as given and getRoot
 * returns the root; the holder keeps no collapse state of its own.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.activity.hotels.details.OnClickRotatableImageView;

public final class HotelProfileCardSubtitleCollapsableRowBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final OnClickRotatableImageView collapseToggleImage;

  @NonNull
  public final TextView hotelProfileCardSubtitleTextRowText;

  public HotelProfileCardSubtitleCollapsableRowBinding(@NonNull View rootView,
      @NonNull OnClickRotatableImageView collapseToggleImage,
      @NonNull TextView hotelProfileCardSubtitleTextRowText) {
    this.rootView = rootView;
    this.collapseToggleImage = collapseToggleImage;
    this.hotelProfileCardSubtitleTextRowText = hotelProfileCardSubtitleTextRowText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
