/*
 * Abstract Epoxy model for the hotel map row. bind casts the view to HotelDetailsMap, passes the
 * room's hotel to prepare, and attaches three click listeners; one address listener serves both
 * address lines. room must be non-null at bind, because getHotel is called on it.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.rentadex.android.prod.model.Room;

public abstract class HotelDetailsMapModel extends EpoxyModel {
  public Room room;

  public View.OnClickListener streetViewClickListener;

  public View.OnClickListener mapViewClickListener;

  public View.OnClickListener addressClickListener;

  @Override
  public final void bind(Object o) {
    HotelDetailsMap view = (HotelDetailsMap) o;

    view.prepare(room.getHotel());
    view.mStreetViewButton.setOnClickListener(streetViewClickListener);
    view.mMap.setOnClickListener(mapViewClickListener);
    view.mHotelAddress1.setOnClickListener(addressClickListener);
    view.mHotelAddress2.setOnClickListener(addressClickListener);
  }
}
