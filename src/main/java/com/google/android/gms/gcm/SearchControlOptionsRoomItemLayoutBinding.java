package com.google.android.gms.gcm;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of search_control_options_room_item_layout: the room-count tile and its label, held
 * under the row binding it shares with the other one-label rows.
 */
public final class SearchControlOptionsRoomItemLayoutBinding extends zzm {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView searchControlOptionsRoomLabel;

  public SearchControlOptionsRoomItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView searchControlOptionsRoomLabel, int kind) {
    super(rootView, searchControlOptionsRoomLabel, kind);
    this.rootView = rootView;
    this.searchControlOptionsRoomLabel = searchControlOptionsRoomLabel;
  }
}
