package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.hotels.details.HotelProfileCardFooterView;

/**
 * The root of the closing piece of a hotel details card is itself the row view, so this binding has no child fields.
 */
public final class HotelDetailsCardEndBinding implements ViewBinding {
  @NonNull
  public final HotelProfileCardFooterView rootView;

  public HotelDetailsCardEndBinding(@NonNull HotelProfileCardFooterView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static HotelDetailsCardEndBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull LinearLayout parent) {
    View view = inflater.inflate(R.layout.hotel_details_card_end, parent, false);
    parent.addView(view);
    if (view == null) {
      throw new NullPointerException("rootView");
    }
    return new HotelDetailsCardEndBinding((HotelProfileCardFooterView) view);
  }
}
