package com.rentadex.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Handles to one guest row's views. All fields are final and are set only in the constructor.
 */
public final class BookingRoomGuestListGuestItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bookingRoomGuestListGuestDescription;

  @NonNull
  public final ImageView bookingRoomGuestListGuestEditIcon;

  @NonNull
  public final RadioButton bookingRoomGuestListGuestRadioButton;

  @NonNull
  public final TextView bookingRoomGuestListGuestTitle;

  public BookingRoomGuestListGuestItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookingRoomGuestListGuestDescription,
      @NonNull ImageView bookingRoomGuestListGuestEditIcon,
      @NonNull RadioButton bookingRoomGuestListGuestRadioButton,
      @NonNull TextView bookingRoomGuestListGuestTitle) {
    this.rootView = rootView;
    this.bookingRoomGuestListGuestDescription = bookingRoomGuestListGuestDescription;
    this.bookingRoomGuestListGuestEditIcon = bookingRoomGuestListGuestEditIcon;
    this.bookingRoomGuestListGuestRadioButton = bookingRoomGuestListGuestRadioButton;
    this.bookingRoomGuestListGuestTitle = bookingRoomGuestListGuestTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same rootView instance on every call.
    return rootView;
  }
}
