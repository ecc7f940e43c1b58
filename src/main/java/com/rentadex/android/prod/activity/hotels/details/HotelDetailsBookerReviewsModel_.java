/*
 * Concrete Epoxy model for the booker reviews row: it names the layout to inflate, checks the
 * model's state before and after binding, and provides the equals and hashCode Epoxy relies on
 * when diffing.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;

public class HotelDetailsBookerReviewsModel_ extends HotelDetailsBookerReviewsModel
    implements GeneratedModel<Object> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds the model with debug validation, so later mutation of an added model can be detected.
    addWithDebugValidation(controller);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.hotel_detail_booker_reviews;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Object object,
      final int position) {
    // Throws with this message if the model's hash changed after it was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    HotelDetailsBookerReviews castedHolder = (HotelDetailsBookerReviews)object;
  }

  @Override
  public void handlePostBind(final Object object, final int position) {
    HotelDetailsBookerReviews castedHolder = (HotelDetailsBookerReviews)object;
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(final Object object) {
    HotelDetailsBookerReviews castedHolder = (HotelDetailsBookerReviews)object;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HotelDetailsBookerReviewsModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HotelDetailsBookerReviewsModel_ that = (HotelDetailsBookerReviewsModel_) o;
    // Profiles are compared only by nullness: two models with different non-null profiles are
    // equal, so a new profile alone does not mark the model as changed.
    if ((profile == null) != (that.profile == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (0);
    result = 31 * result + (0);
    // Mirrors equals: the profile contributes only 1 or 0, and the zero terms add nothing but a
    // factor of 31.
    result = 31 * result + (profile != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HotelDetailsBookerReviewsModel_{"
        + "profile=" + profile
        + "}"
        + super.toString();
  }

  @Override
  public EpoxyModel id(long id) {
    super.id(id);
    return this;
  }
}
