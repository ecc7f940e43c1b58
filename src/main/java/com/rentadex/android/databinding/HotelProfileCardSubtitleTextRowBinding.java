/*
 * Binds a subtitle row whose layout is inflated straight into an existing parent rather than into
 * a root of its own. inflate adds the layout's children to parent and then binds parent itself, so
 * getRoot returns the caller's parent, not a new view.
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

/**
 * Views of the subtitle row merged into its row view: the subtitle text.
 */
public final class HotelProfileCardSubtitleTextRowBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever view was passed to inflate or bind.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView hotelProfileCardSubtitleTextRowText;

  public HotelProfileCardSubtitleTextRowBinding(@NonNull View rootView,
      @NonNull TextView hotelProfileCardSubtitleTextRowText) {
    this.rootView = rootView;
    this.hotelProfileCardSubtitleTextRowText = hotelProfileCardSubtitleTextRowText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HotelProfileCardSubtitleTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are added directly into it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches to parent; its return value is ignored because parent is
    // already at hand.
    inflater.inflate(R.layout.hotel_profile_card_subtitle_text_row, parent);
    // Searching parent finds the subtitle text just added to it.
    return bind(parent);
  }

  @NonNull
  public static HotelProfileCardSubtitleTextRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hotel_profile_card_subtitle_text_row_text;
      TextView hotelProfileCardSubtitleTextRowText = ViewBindings.findChildViewById(rootView, id);
      if (hotelProfileCardSubtitleTextRowText == null) {
        break missingId;
      }

      // No cast is made, so a root of any View type is accepted.
      return new HotelProfileCardSubtitleTextRowBinding(rootView, hotelProfileCardSubtitleTextRowText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
