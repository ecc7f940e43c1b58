/*
 * Epoxy model for the reviews overview row of a hotel profile card. It binds the layout
 * hotel_details_card_reviews_overview_row and carries one property, reviewDetails, which is set
 * through a chained setter. Epoxy calls addTo when the controller builds its models, then
 * handlePreBind and handlePostBind around each bind. Both hooks check that the model did not
 * change after it was added. equals and hashCode include reviewDetails, so the controller's diff
 * treats a new value as a changed row.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;

public final class HotelProfileCardReviewsOverviewRowEpoxyModel_ extends HotelProfileCardReviewsOverviewRowEpoxyModel implements GeneratedModel<HotelProfileCardReviewsOverviewRowView> {
  public HotelProfileCardReviewsOverviewRowEpoxyModel_() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at add time so the bind hooks below have something to compare
    // against.
    addWithDebugValidation(controller);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.hotel_details_card_reviews_overview_row;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, HotelProfileCardReviewsOverviewRowView object,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(HotelProfileCardReviewsOverviewRowView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(HotelProfileCardReviewsOverviewRowView object) {
  }

  @Override
  public HotelProfileCardReviewsOverviewRowEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HotelProfileCardReviewsOverviewRowEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public HotelProfileCardReviewsOverviewRowEpoxyModel_ reviewDetails(com.rentadex.android.prod.model.HotelProfile.ReviewDetails reviewDetails) {
    // Runs before the field changes, so Epoxy's validation can catch a setter that is called after
    // the model was added to a controller.
    onMutation();
    this.reviewDetails = reviewDetails;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HotelProfileCardReviewsOverviewRowEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    HotelProfileCardReviewsOverviewRowEpoxyModel_ that = (HotelProfileCardReviewsOverviewRowEpoxyModel_) o;
    if (reviewDetails != null ? !reviewDetails.equals(that.reviewDetails) : that.reviewDetails != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 29791 is 31 cubed. The superclass hash is scaled first and the reviewDetails hash is added
    // after it; a null reviewDetails adds 0.
    int result = super.hashCode() * 29791;
    result = result + (reviewDetails != null ? reviewDetails.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HotelProfileCardReviewsOverviewRowEpoxyModel_{"
        + "reviewDetails=" + reviewDetails
        + "}"
        + super.toString();
  }
}
