/*
 * Concrete Epoxy model for a section title row: it names the title row layout to inflate into a
 * CardTitleView, checks the model's state around binding, and defines equality and hashing from
 * the title text.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.views.card.CardTitleView;

public class HotelDetailsSectionTitleModel_ extends HotelDetailsSectionTitleModel
    implements GeneratedModel<Object> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds with debug validation, recording the model's state so later changes can be detected.
    addWithDebugValidation(controller);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.hotel_details_title_row_layout;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Object object,
      final int position) {
    // Throws with this message if the model's hash changed after it was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    CardTitleView castedHolder = (CardTitleView)object;
  }

  @Override
  public void handlePostBind(final Object object, final int position) {
    CardTitleView castedHolder = (CardTitleView)object;
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(final Object object) {
    CardTitleView castedHolder = (CardTitleView)object;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HotelDetailsSectionTitleModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HotelDetailsSectionTitleModel_ that = (HotelDetailsSectionTitleModel_) o;
    // Title is compared by value, null-safely, so a change to the text makes the diff see a
    // changed model and bind it again.
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (0);
    result = 31 * result + (0);
    // The title's own hash, or 0 when null, keeps hashing in line with the value-based equals.
    result = 31 * result + (title != null ? title.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HotelDetailsSectionTitleModel_{"
        + "title=" + title
        + "}"
        + super.toString();
  }

  @Override
  public EpoxyModel id(long id) {
    super.id(id);
    return this;
  }
}
