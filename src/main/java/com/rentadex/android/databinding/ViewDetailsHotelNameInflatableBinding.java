package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.activity.hotels.details.adapter.view.DetailsHotelNameView;

/**
 * The DetailsHotelNameView is both the only view held and the root, and getRoot returns it widened
 * to View.
 */
public final class ViewDetailsHotelNameInflatableBinding implements ViewBinding {
  @NonNull
  public final DetailsHotelNameView rootView;

  public ViewDetailsHotelNameInflatableBinding(@NonNull DetailsHotelNameView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
