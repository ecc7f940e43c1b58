/*
 * Generated Epoxy model for the map row, extending the abstract model that performs the binding.
 * Its setters call onMutation before storing a value, and the pre- and post-bind hooks verify that
 * nothing changed after the model was added. unbind sets to null the same four view listeners that
 * bind attaches. equals and hashCode count the room by value and each listener only by presence.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;

public final class HotelDetailsMapModel_ extends HotelDetailsMapModel implements GeneratedModel {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Order matters: the controller must hold the model before debug validation records the state
    // it will check against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object o, int position) {
    HotelDetailsMap object = (HotelDetailsMap) o;
    // Fails with this message if a setter was called after addTo, between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(Object o, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(Object o) {
    HotelDetailsMap object = (HotelDetailsMap) o;
    // Nulls each listener that bind attached, including both address lines, so a recycled view
    // cannot call back into this model's handlers.
    object.mStreetViewButton.setOnClickListener(null);
    object.mMap.setOnClickListener(null);
    object.mHotelAddress1.setOnClickListener(null);
    object.mHotelAddress2.setOnClickListener(null);
  }

  @Override
  public int getDefaultLayout() {
    // Layout inflated for this row unless the model is given another.
    return R.layout.hotel_detail_map;
  }

  @Override
  public HotelDetailsMapModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HotelDetailsMapModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public HotelDetailsMapModel_ room(com.rentadex.android.prod.model.Room room) {
    // onMutation runs before the assignment so a late change is caught by validation.
    onMutation();
    this.room = room;
    return this;
  }

  public HotelDetailsMapModel_ streetViewClickListener(android.view.View.OnClickListener streetViewClickListener) {
    onMutation();
    this.streetViewClickListener = streetViewClickListener;
    return this;
  }

  public HotelDetailsMapModel_ mapViewClickListener(android.view.View.OnClickListener mapViewClickListener) {
    onMutation();
    this.mapViewClickListener = mapViewClickListener;
    return this;
  }

  public HotelDetailsMapModel_ addressClickListener(android.view.View.OnClickListener addressClickListener) {
    onMutation();
    this.addressClickListener = addressClickListener;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HotelDetailsMapModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HotelDetailsMapModel_ that = (HotelDetailsMapModel_) o;
    // Two null rooms are equal; otherwise Room.equals decides.
    if (room != null ? !room.equals(that.room) : that.room != null) {
      return false;
    }
    // Only whether a listener is set matters, so swapping in a different non-null listener does
    // not make the model unequal.
    if ((streetViewClickListener == null) != (that.streetViewClickListener == null)) {
      return false;
    }
    if ((mapViewClickListener == null) != (that.mapViewClickListener == null)) {
      return false;
    }
    if ((addressClickListener == null) != (that.addressClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 29791 is 31 cubed; the room hash is then added to the scaled base hash.
    int _result = super.hashCode() * 29791;
    _result = _result + (room != null ? room.hashCode() : 0);
    // 961 is 31 squared, so this step moves the value two field places rather than one before
    // adding the street-view flag.
    _result = 961 * _result + (streetViewClickListener != null ? 1 : 0);
    _result = 31 * _result + (mapViewClickListener != null ? 1 : 0);
    _result = 31 * _result + (addressClickListener != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "HotelDetailsMapModel_{"
        + "room=" + room
        + ", booking=" + null
        + ", streetViewClickListener=" + streetViewClickListener
        + ", mapViewClickListener=" + mapViewClickListener
        + ", addressClickListener=" + addressClickListener
        + "}" + super.toString();
  }
}
