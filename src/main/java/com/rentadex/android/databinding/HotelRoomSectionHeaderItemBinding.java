/*
 * Binds a room section header whose root is a ConstraintLayout holding a single title text.
 * inflate builds the header without attaching it and optionally appends it to the parent. bind
 * then finds the title and casts the root to ConstraintLayout.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class HotelRoomSectionHeaderItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView hotelRoomSectionHeaderItemTitle;

  public HotelRoomSectionHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView hotelRoomSectionHeaderItemTitle) {
    this.rootView = rootView;
    this.hotelRoomSectionHeaderItemTitle = hotelRoomSectionHeaderItemTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because a true flag calls addView on it.
   */
  @NonNull
  public static HotelRoomSectionHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false still gives the header the parent's layout
    // params; adding it is left to the flag below.
    View root = inflater.inflate(R.layout.hotel_room_section_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotelRoomSectionHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hotel_room_section_header_item_title;
      TextView hotelRoomSectionHeaderItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (hotelRoomSectionHeaderItemTitle == null) {
        break missingId;
      }

      // The cast follows the title lookup, so a non-ConstraintLayout root throws
      // ClassCastException only after the title is found.
      return new HotelRoomSectionHeaderItemBinding((ConstraintLayout) rootView, hotelRoomSectionHeaderItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
