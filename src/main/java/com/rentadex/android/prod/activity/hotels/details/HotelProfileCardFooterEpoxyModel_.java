/*
 * Epoxy model for the hotel profile card footer, with no data fields and nothing bound. It
 * supplies only a layout and the standard validation hooks. Two instances are equal exactly when
 * the base model says so, which in practice means matching id and layout.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;

public final class HotelProfileCardFooterEpoxyModel_ extends EpoxyModel implements GeneratedModel {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Registers with the controller, then enrolls the model in debug validation.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object o, int position) {
    // With no setters this check can only trip on base model state such as the id.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(Object o, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HotelProfileCardFooterEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HotelProfileCardFooterEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public void unbind(Object o) {
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.hotel_details_card_footer;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HotelProfileCardFooterEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 961 is 31 squared; only the base model hash contributes, because there are no fields of its
    // own.
    return super.hashCode() * 961;
  }

  @Override
  public String toString() {
    return "HotelProfileCardFooterEpoxyModel_{"
        + "}" + super.toString();
  }
}
