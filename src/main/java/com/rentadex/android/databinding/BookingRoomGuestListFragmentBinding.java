/*
 * Ties the guest list layout's root ConstraintLayout to its single RecyclerView, so callers get a
 * typed reference without doing their own lookup. inflate builds the view tree from the layout
 * resource and hands its root to bind. bind finds the list by id and returns a binding, or throws
 * and names the absent id.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class BookingRoomGuestListFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bookingRoomGuestList;

  public BookingRoomGuestListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bookingRoomGuestList) {
    this.rootView = rootView;
    this.bookingRoomGuestList = bookingRoomGuestList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingRoomGuestListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to shape the layout params. With attach set to false, the call returns
    // the layout's own root rather than parent, and bind needs that root. If attachToParent is
    // true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.booking_room_guest_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingRoomGuestListFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.booking_room_guest_list;
      RecyclerView bookingRoomGuestList = ViewBindings.findChildViewById(rootView, id);
      if (bookingRoomGuestList == null) {
        break missingId;
      }

      return new BookingRoomGuestListFragmentBinding((ConstraintLayout) rootView, bookingRoomGuestList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
