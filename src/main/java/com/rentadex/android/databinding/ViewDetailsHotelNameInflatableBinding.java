/*
 * Binds the view_details_hotel_name_inflatable layout. Its root element is itself a
 * DetailsHotelNameView, so the binding holds that one view and does no child lookups.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.hotels.details.adapter.view.DetailsHotelNameView;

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

  @NonNull
  public static ViewDetailsHotelNameInflatableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only contributes layout params; with attachToParent true,
    // parent must be non-null for the add below.
    View root = inflater.inflate(R.layout.view_details_hotel_name_inflatable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDetailsHotelNameInflatableBinding bind(@NonNull View rootView) {
    // An explicit check is needed here, because casting null in the line below would succeed and
    // store null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is any other view type.
    return new ViewDetailsHotelNameInflatableBinding((DetailsHotelNameView) rootView);
  }
}
