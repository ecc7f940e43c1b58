/*
 * Holds the room-count tile's root and its label; this file has no inflate or bind, so an instance
 * comes only from the constructor.
 */
package com.rentadex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of search_control_options_room_item_layout: the room-count tile and its label.
 */
public final class SearchControlOptionsRoomItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView searchControlOptionsRoomLabel;

  /**
   * Stores both views as given, with no check that the label sits under the root.
   */
  public SearchControlOptionsRoomItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView searchControlOptionsRoomLabel) {
    this.rootView = rootView;
    this.searchControlOptionsRoomLabel = searchControlOptionsRoomLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
