package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A header row rooted at a ConstraintLayout with one title TextView. getRoot() returns that root
 * typed only as View.
 */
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
}
