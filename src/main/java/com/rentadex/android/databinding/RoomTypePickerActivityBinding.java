/*
 * Pairs a LinearLayout root with one footer TextView. Both come in through the constructor,
 * unchecked, and getRoot returns the root.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RoomTypePickerActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView roomTypePickerPerRoomFooter;

  public RoomTypePickerActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView roomTypePickerPerRoomFooter) {
    this.rootView = rootView;
    this.roomTypePickerPerRoomFooter = roomTypePickerPerRoomFooter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
