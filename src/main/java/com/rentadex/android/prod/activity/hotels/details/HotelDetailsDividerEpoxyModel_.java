/*
 * Epoxy model for a plain divider in the hotel details list, inflated from view_details_divider,
 * with no attributes of its own. Equality and hashing rest entirely on the base EpoxyModel state,
 * so two dividers differ only by what the base class tracks, such as their id. For the same reason
 * the bind hooks can only catch changes to that state.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;

public final class HotelDetailsDividerEpoxyModel_ extends EpoxyModel implements GeneratedModel {

  public HotelDetailsDividerEpoxyModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.view_details_divider;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Object object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final Object object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(Object object) {
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HotelDetailsDividerEpoxyModel_)) {
      return false;
    }
    // With no fields to compare, the base equals alone decides once the type matches.
    if (!super.equals(o)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 961 is 31 squared. With no fields the result is just the scaled base hash, so dividers that
    // are equal hash alike.
    return super.hashCode() * 961;
  }

  @Override
  public String toString() {
    return "HotelDetailsDividerEpoxyModel_{" +
        "}" + super.toString();
  }

  @Override
  public HotelDetailsDividerEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HotelDetailsDividerEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }
}
