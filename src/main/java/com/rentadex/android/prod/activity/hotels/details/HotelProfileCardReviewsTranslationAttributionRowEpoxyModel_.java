/*
 * Epoxy model for the translation attribution row in the reviews section of a hotel profile card.
 * It has no properties of its own: binding only inflates
 * hotel_details_card_reviews_translation_attribution_row, and unbind does nothing. The pre-bind
 * and post-bind hooks still check that the model was not changed between being added and being
 * bound, or during the bind.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;

public final class HotelProfileCardReviewsTranslationAttributionRowEpoxyModel_ extends EpoxyModel<HotelProfileCardReviewsTranslationAttributionRowView> implements GeneratedModel<HotelProfileCardReviewsTranslationAttributionRowView> {
  public HotelProfileCardReviewsTranslationAttributionRowEpoxyModel_() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.hotel_details_card_reviews_translation_attribution_row;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, HotelProfileCardReviewsTranslationAttributionRowView object,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(HotelProfileCardReviewsTranslationAttributionRowView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(HotelProfileCardReviewsTranslationAttributionRowView object) {
  }

  @Override
  public HotelProfileCardReviewsTranslationAttributionRowEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HotelProfileCardReviewsTranslationAttributionRowEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HotelProfileCardReviewsTranslationAttributionRowEpoxyModel_)) return false;
    // With no fields of its own, equality is whatever the superclass decides. Two instances with
    // equal superclass state compare equal, and the diff never rebinds one in place of the other.
    if (!super.equals(o)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 961 is 31 squared. With nothing to mix in, the hash is just the superclass hash times 961,
    // so equal models still share a hash.
    int result = super.hashCode() * 961;
    return result;
  }

  @Override
  public String toString() {
    return "HotelProfileCardReviewsTranslationAttributionRowEpoxyModel_{"
        + "}"
        + super.toString();
  }
}
