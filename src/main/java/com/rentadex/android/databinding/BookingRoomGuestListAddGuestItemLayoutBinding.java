/*
 * Holds the add-guest row's root, its only view. inflate builds the row from its layout and passes
 * it to bind, which wraps it.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rentadex.android.prod.R;

/**
 * Views of the add-guest row of the room guest list; only the root is used.
 */
public final class BookingRoomGuestListAddGuestItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public BookingRoomGuestListAddGuestItemLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingRoomGuestListAddGuestItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while not attaching lets the inflater build the root's layout params from
    // parent; attaching, when asked, is done afterwards by addView.
    View root = inflater.inflate(R.layout.booking_room_guest_list_add_guest_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingRoomGuestListAddGuestItemLayoutBinding bind(@NonNull View rootView) {
    // A null root stops here with a NullPointerException naming rootView; a root that is not a
    // ConstraintLayout fails on the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new BookingRoomGuestListAddGuestItemLayoutBinding((ConstraintLayout) rootView);
  }
}
