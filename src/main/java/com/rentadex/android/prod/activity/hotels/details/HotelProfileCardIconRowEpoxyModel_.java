/*
 * Generated Epoxy model for an icon row of the hotel profile card, adding a lineItem setter and
 * validation hooks to its parent. The setter calls onMutation first, so a change after addTo is
 * reported by the pre- or post-bind check. unbind takes a HotelProfileCardAmenityRowView and does
 * nothing. equals and hashCode add only lineItem to the base model's own comparison.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;

public final class HotelProfileCardIconRowEpoxyModel_ extends HotelProfileCardIconRowEpoxyModel implements GeneratedModel {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The controller must hold the model before debug validation records its state.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object o, int position) {
    // Fails with this message if lineItem or the id changed after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(Object o, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HotelProfileCardIconRowEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HotelProfileCardIconRowEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public HotelProfileCardIconRowEpoxyModel_ lineItem(com.rentadex.android.prod.model.HotelProfile.LineItem lineItem) {
    // onMutation runs before the field changes so validation notices the change.
    onMutation();
    this.lineItem = lineItem;
    return this;
  }

  @Override
  public void unbind(HotelProfileCardAmenityRowView o) {
  }

  @Override
  public int getDefaultLayout() {
    // Layout Epoxy inflates for this row by default.
    return R.layout.hotel_details_card_icon_row;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HotelProfileCardIconRowEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HotelProfileCardIconRowEpoxyModel_ that = (HotelProfileCardIconRowEpoxyModel_) o;
    // Two null line items are equal; otherwise LineItem.equals decides whether the row rebinds.
    if (lineItem != null ? !lineItem.equals(that.lineItem) : that.lineItem != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 29791 is 31 cubed; the lineItem hash is added to the scaled base hash.
    int _result = super.hashCode() * 29791;
    _result = _result + (lineItem != null ? lineItem.hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "HotelProfileCardIconRowEpoxyModel_{"
        + "lineItem=" + lineItem
        + "}" + super.toString();
  }
}
