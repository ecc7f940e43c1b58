/*
 * Gives one guest row of the booking room guest list typed access to its title, description, radio
 * button and edit icon, all inside a ConstraintLayout root. inflate creates the row from its
 * layout resource and passes the root to bind. bind looks up each child by id and builds the
 * binding only when every one is found; otherwise it throws.
 */
package com.rentadex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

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
    return rootView;
  }

  @NonNull
  public static BookingRoomGuestListGuestItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the row's own root.
    // Attaching happens afterwards only when requested, and parent must then not be null.
    View root = inflater.inflate(R.layout.booking_room_guest_list_guest_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingRoomGuestListGuestItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a search returns null and the break
    // leaves this block, id still names the view that was not found. Lookups run in the order
    // shown and stop at the first absent view. For example, with the edit icon absent, the
    // description is found, id is left at the edit icon id, and the title is never searched.
    missingId: {
      id = R.id.booking_room_guest_list_guest_description;
      TextView bookingRoomGuestListGuestDescription = ViewBindings.findChildViewById(rootView, id);
      if (bookingRoomGuestListGuestDescription == null) {
        break missingId;
      }

      id = R.id.booking_room_guest_list_guest_edit_icon;
      ImageView bookingRoomGuestListGuestEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookingRoomGuestListGuestEditIcon == null) {
        break missingId;
      }

      id = R.id.booking_room_guest_list_guest_radio_button;
      RadioButton bookingRoomGuestListGuestRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingRoomGuestListGuestRadioButton == null) {
        break missingId;
      }

      id = R.id.booking_room_guest_list_guest_title;
      TextView bookingRoomGuestListGuestTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingRoomGuestListGuestTitle == null) {
        break missingId;
      }

      return new BookingRoomGuestListGuestItemLayoutBinding((ConstraintLayout) rootView, bookingRoomGuestListGuestDescription, bookingRoomGuestListGuestEditIcon, bookingRoomGuestListGuestRadioButton, bookingRoomGuestListGuestTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // the failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
