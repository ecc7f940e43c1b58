/*
 * Wraps the booking room list screen's root and its RecyclerView. inflate creates the layout, adds
 * it to parent only when attachToParent is true, and hands the root to bind, which finds the list
 * or throws.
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

/**
 * Views of the booking room list screen: the list of rooms.
 */
public final class BookingRoomListFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bookingRoomList;

  public BookingRoomListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bookingRoomList) {
    this.rootView = rootView;
    this.bookingRoomList = bookingRoomList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingRoomListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach set to false so the root gets layout params from parent without
    // being added twice; the addView below does the attaching.
    View root = inflater.inflate(R.layout.booking_room_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingRoomListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // When booking_room_list is absent, the break skips construction and the exception names that
    // id.
    missingId: {
      id = R.id.booking_room_list;
      RecyclerView bookingRoomList = ViewBindings.findChildViewById(rootView, id);
      if (bookingRoomList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or a ClassCastException is
      // thrown.
      return new BookingRoomListFragmentBinding((ConstraintLayout) rootView, bookingRoomList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
