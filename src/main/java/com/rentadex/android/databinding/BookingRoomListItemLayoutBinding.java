/*
 * Binds a room list item whose root is a CardView and exposes its room label and name value text
 * views. bind is the entry point: it finds both text views under the given root by id, name value
 * first and then label. It returns the binding, or throws for the first id it cannot find.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentadex.android.prod.R;

public final class BookingRoomListItemLayoutBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView bookingRoomListNameValue;

  @NonNull
  public final TextView bookingRoomListRoomLabel;

  public BookingRoomListItemLayoutBinding(@NonNull CardView rootView,
      @NonNull TextView bookingRoomListNameValue, @NonNull TextView bookingRoomListRoomLabel) {
    this.rootView = rootView;
    this.bookingRoomListNameValue = bookingRoomListNameValue;
    this.bookingRoomListRoomLabel = bookingRoomListRoomLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingRoomListItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.booking_room_list_name_value;
      TextView bookingRoomListNameValue = ViewBindings.findChildViewById(rootView, id);
      if (bookingRoomListNameValue == null) {
        break missingId;
      }

      id = R.id.booking_room_list_room_label;
      TextView bookingRoomListRoomLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookingRoomListRoomLabel == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a CardView. Any other root type throws a
      // ClassCastException, even when both text views were found.
      return new BookingRoomListItemLayoutBinding((CardView) rootView, bookingRoomListNameValue, bookingRoomListRoomLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
