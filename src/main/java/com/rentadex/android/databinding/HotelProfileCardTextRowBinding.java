/*
 * Binds the single text view of a profile card text row. bind is the only factory here: the caller
 * passes a view already in the hierarchy, and the text view is searched for beneath it.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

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

  @NonNull
  public static HotelProfileCardTextRowBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, any failure names R.id.hotel_profile_card_text_row_text, and rootView is
    // stored as given with no cast.
    missingId: {
      id = R.id.hotel_profile_card_text_row_text;
      TextView hotelProfileCardTextRowText = ViewBindings.findChildViewById(rootView, id);
      if (hotelProfileCardTextRowText == null) {
        break missingId;
      }

      return new HotelProfileCardTextRowBinding(rootView, hotelProfileCardTextRowText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
