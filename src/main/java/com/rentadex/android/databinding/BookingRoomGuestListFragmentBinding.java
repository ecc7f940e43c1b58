package com.rentadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Typed handles to this screen's root and guest list views. The constructor sets them once, and
 * they are final after that.
 */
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
}
