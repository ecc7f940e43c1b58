/*
 * Epoxy model for the hotel-name row, holding a room, check-in date, night count, date-picker flag
 * and two click listeners. Each setter calls onMutation before assigning, so Epoxy can detect a
 * change made after the model was added to a controller. handlePreBind and handlePostBind then
 * check that the state is unchanged before and after binding. unbind detaches click listeners from
 * the badge, from each view the date-picker group references, and from the decorative icon. equals
 * and hashCode compare the data fields by value but the listeners only by whether they are set.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintHelper;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;

import java.util.Arrays;

public final class HotelDetailsHotelNameModel_ extends HotelDetailsHotelNameModel implements GeneratedModel {

  @Override
  public void addTo(EpoxyController controller) {
    // Registers with the controller first, then hands the model to Epoxy's debug validation so
    // later checks have a state to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object o, int position) {
    HotelDetailsHotelName object = (HotelDetailsHotelName) o;
    // Epoxy raises an error with this message if a setter ran after addTo, which would leave the
    // diff holding stale state.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(Object o, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(Object o) {
    HotelDetailsHotelName object = (HotelDetailsHotelName) o;
    // Clearing listeners keeps a recycled row from firing callbacks captured by the model it last
    // showed.
    object.mBadge.setOnClickListener(null);

    // Clear listeners on every view referenced by the date picker group
    ConstraintHelper datePickerGroup = object.datePickerGroup;
    // findViewById returns null for an id not under this row, so every id the group references
    // must exist in the inflated layout or the loop fails on that view.
    int[] referencedIds = datePickerGroup.getReferencedIds();
    for (int id : referencedIds) {
      View childView = (View)object.findViewById(id);
      childView.setOnClickListener(null);
    }
    object.datePickerDecorativeIcon.setOnClickListener(null);
  }

  @Override
  public int getDefaultLayout() {
    // Layout Epoxy inflates for this model when no other layout is set.
    return R.layout.hotel_detail_hotel_name;
  }

  @Override
  public HotelDetailsHotelNameModel_ id(long id) {
    // Both id overloads return the concrete type so setters can be chained after them.
    super.id(id);
    return this;
  }

  @Override
  public HotelDetailsHotelNameModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public HotelDetailsHotelNameModel_ room(com.rentadex.android.prod.model.Room room) {
    // onMutation must run before the field changes, so a change made after addTo is caught.
    onMutation();
    this.room = room;
    return this;
  }

  public HotelDetailsHotelNameModel_ checkInDate(java.util.Date checkInDate) {
    onMutation();
    this.checkInDate = checkInDate;
    return this;
  }

  public HotelDetailsHotelNameModel_ numberOfNights(int numberOfNights) {
    onMutation();
    this.numberOfNights = numberOfNights;
    return this;
  }

  public HotelDetailsHotelNameModel_ displayDatePicker(boolean displayDatePicker) {
    onMutation();
    this.displayDatePicker = displayDatePicker;
    return this;
  }

  public HotelDetailsHotelNameModel_ badgeClickListener(android.view.View.OnClickListener badgeClickListener) {
    onMutation();
    this.badgeClickListener = badgeClickListener;
    return this;
  }

  public HotelDetailsHotelNameModel_ datePickerClickListener(android.view.View.OnClickListener datePickerClickListener) {
    onMutation();
    this.datePickerClickListener = datePickerClickListener;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HotelDetailsHotelNameModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HotelDetailsHotelNameModel_ that = (HotelDetailsHotelNameModel_) o;
    if (room != null ? !room.equals(that.room) : that.room != null) {
      return false;
    }
    if (checkInDate != null ? !checkInDate.equals(that.checkInDate) : that.checkInDate != null) {
      return false;
    }
    // Primitive fields are compared with != rather than equals.
    if (numberOfNights != that.numberOfNights) {
      return false;
    }
    if (displayDatePicker != that.displayDatePicker) {
      return false;
    }
    // Listeners count only as present or absent, so replacing one non-null listener with another
    // leaves the models equal and does not rebind the row.
    if ((badgeClickListener == null) != (that.badgeClickListener == null)) {
      return false;
    }
    if ((datePickerClickListener == null) != (that.datePickerClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 29791 is 31 cubed; each later field multiplies the running value by 31 before adding its own
    // share, and int overflow simply wraps.
    int _result = super.hashCode() * 29791;
    _result = _result + (room != null ? room.hashCode() : 0);
    _result = 31 * _result + (checkInDate != null ? checkInDate.hashCode() : 0);
    _result = 31 * _result + numberOfNights;
    _result = 31 * _result + (displayDatePicker ? 1 : 0);
    _result = 31 * _result + (badgeClickListener != null ? 1 : 0);
    _result = 31 * _result + (datePickerClickListener != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Listeners print through their own toString, and the base model's text is appended after the
    // closing brace.
    return "HotelDetailsHotelNameModel_{"
        + "room=" + room
        + ", checkInDate=" + checkInDate
        + ", numberOfNights=" + numberOfNights
        + ", displayDatePicker=" + displayDatePicker
        + ", badgeClickListener=" + badgeClickListener
        + ", datePickerClickListener=" + datePickerClickListener
        + "}" + super.toString();
  }
}
