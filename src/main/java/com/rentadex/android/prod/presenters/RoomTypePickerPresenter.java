/*
 * Holds the room type picker view and acts as the room adapter's cancel-details click listener.
 */
package com.rentadex.android.prod.presenters;

import com.rentadex.android.prod.activity.hotels.RoomTypeAdapter;
import com.rentadex.android.prod.views.IRoomTypePickerView;

public final class RoomTypePickerPresenter implements RoomTypeAdapter.OnCancelDetailsClickListener {
  public IRoomTypePickerView mView;
}
