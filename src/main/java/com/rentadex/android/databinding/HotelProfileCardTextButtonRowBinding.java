/*
 * Binds the single text view of a text-button row. inflate attaches the row layout to the supplied
 * parent and then binds that parent, so rootView is the parent container, not the row. bind
 * requires the text view to be present and otherwise throws a NullPointerException carrying its
 * resource name.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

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

  @NonNull
  public static HotelProfileCardTextButtonRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated content is attached to parent at once; no separate addView is needed.
    inflater.inflate(R.layout.hotel_profile_card_text_button_row, parent);
    return bind(parent);
  }

  @NonNull
  public static HotelProfileCardTextButtonRowBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup is made, so the error path can only ever name the row's text view id.
    missingId: {
      id = R.id.hotel_profile_card_text_button_row_text;
      TextView hotelProfileCardTextButtonRowText = ViewBindings.findChildViewById(rootView, id);
      if (hotelProfileCardTextButtonRowText == null) {
        break missingId;
      }

      return new HotelProfileCardTextButtonRowBinding(rootView, hotelProfileCardTextButtonRowText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
