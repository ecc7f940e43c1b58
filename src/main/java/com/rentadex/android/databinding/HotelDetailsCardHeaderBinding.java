/*
 * Wraps the card header layout, whose root is itself a HotelProfileCardHeaderView, so the holder
 * exposes only that root.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.hotels.details.HotelProfileCardHeaderView;

public final class HotelDetailsCardHeaderBinding implements ViewBinding {
  @NonNull
  public final HotelProfileCardHeaderView rootView;

  public HotelDetailsCardHeaderBinding(@NonNull HotelProfileCardHeaderView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static HotelDetailsCardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull LinearLayout parent) {
    // Passing parent with attachToRoot false gives the new view the parent's layout params without
    // adding it; the next line then appends it as the parent's last child.
    View view = inflater.inflate(R.layout.hotel_details_card_header, parent, false);
    parent.addView(view);
    if (view == null) {
      throw new NullPointerException("rootView");
    }
    // The cast requires the layout root to be a HotelProfileCardHeaderView.
    return new HotelDetailsCardHeaderBinding((HotelProfileCardHeaderView) view);
  }
}
