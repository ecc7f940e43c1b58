/*
 * Concrete Epoxy model for a section footer that inflates the card footer row layout into a
 * CardFooterView. It declares no fields of its own, so its equality and hashing come down to the
 * superclass's. It supplies the layout and runs the usual state checks around binding.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.views.card.CardFooterView;

public class HotelDetailsSectionFooterModel_ extends HotelDetailsSectionFooterModel
    implements GeneratedModel<Object> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds with debug validation, so a model changed after being added can be caught.
    addWithDebugValidation(controller);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.card_footer_row_layout;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Object object,
      final int position) {
    // Throws with this message if the model's hash changed between being added and being bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    CardFooterView castedHolder = (CardFooterView)object;
  }

  @Override
  public void handlePostBind(final Object object, final int position) {
    CardFooterView castedHolder = (CardFooterView)object;
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(final CardFooterView object) {
    CardFooterView castedHolder = (CardFooterView)object;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HotelDetailsSectionFooterModel_)) {
      return false;
    }
    // With no fields here, any two footer models that the superclass considers equal are equal.
    if (!super.equals(o)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Two zero terms over the superclass hash; for example, a base hash h becomes 961 × h.
    result = 31 * result + (0);
    result = 31 * result + (0);
    return result;
  }

  @Override
  public String toString() {
    return "HotelDetailsSectionFooterModel_{"
        + "}"
        + super.toString();
  }

  @Override
  public EpoxyModel id(long id) {
    super.id(id);
    return this;
  }
}
