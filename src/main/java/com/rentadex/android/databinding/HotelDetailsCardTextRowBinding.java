package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.hotels.details.HotelProfileCardTextRowView;

/**
 * The root of one text row of a hotel details card is itself the row view, so this binding has no child fields.
 */
public final class HotelDetailsCardTextRowBinding implements ViewBinding {
  @NonNull
  public final HotelProfileCardTextRowView rootView;

  public HotelDetailsCardTextRowBinding(@NonNull HotelProfileCardTextRowView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static HotelDetailsCardTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull LinearLayout parent) {
    View view = inflater.inflate(R.layout.hotel_details_card_text_row, parent, false);
    parent.addView(view);
    if (view == null) {
      throw new NullPointerException("rootView");
    }
    return new HotelDetailsCardTextRowBinding((HotelProfileCardTextRowView) view);
  }
}
