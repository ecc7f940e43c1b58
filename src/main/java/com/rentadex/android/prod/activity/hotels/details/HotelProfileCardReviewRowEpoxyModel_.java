/*
 * Generated Epoxy model for a review row of the hotel profile card, adding setters for a
 * CustomerReview and a customer-profile click listener to its parent. Both setters call onMutation
 * first, and the pre- and post-bind hooks check that nothing changed after addTo. unbind clears
 * click listeners on the reviewer name, perks level and avatar, reached through the view's
 * binding. equals and hashCode compare the review by value and the listener only by presence.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.databinding.HotelProfileCardReviewRowBinding;
import com.rentadex.android.prod.R;

public final class HotelProfileCardReviewRowEpoxyModel_ extends HotelProfileCardReviewRowEpoxyModel implements GeneratedModel {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Order matters: add to the controller, then enroll in debug validation.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object o, int position) {
    HotelProfileCardReviewRowView object = (HotelProfileCardReviewRowView) o;
    // Fails with this message if review or the listener changed after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(Object o, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HotelProfileCardReviewRowEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HotelProfileCardReviewRowEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public HotelProfileCardReviewRowEpoxyModel_ review(com.rentadex.android.prod.model.CustomerReview review) {
    // onMutation runs before assignment, so a late change is caught.
    onMutation();
    this.review = review;
    return this;
  }

  public HotelProfileCardReviewRowEpoxyModel_ customerProfileClickListener(android.view.View.OnClickListener customerProfileClickListener) {
    // Replacing one non-null listener with another changes neither equals nor hashCode, so the new
    // listener is not rebound on its own.
    onMutation();
    this.customerProfileClickListener = customerProfileClickListener;
    return this;
  }

  @Override
  public void unbind(HotelProfileCardReviewRowView o) {
    HotelProfileCardReviewRowView object = (HotelProfileCardReviewRowView) o;
    // The null check makes unbind do nothing when no view is passed.
    if (object != null) {
      HotelProfileCardReviewRowBinding viewBinding = object.getViewBinding();
      // Clears all three views in the binding that can carry the customer-profile click, so a
      // recycled row cannot open the wrong profile.
      viewBinding.hotelProfileCardReviewRowReviewerName.setOnClickListener(null);
      viewBinding.hotelProfileCardReviewRowPerksLevel.setOnClickListener(null);
      viewBinding.hotelProfileCardReviewRowAvatarView.setOnClickListener(null);
    }
  }

  @Override
  public int getDefaultLayout() {
    // Layout Epoxy inflates for this row by default.
    return R.layout.hotel_details_card_review_row;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HotelProfileCardReviewRowEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HotelProfileCardReviewRowEpoxyModel_ that = (HotelProfileCardReviewRowEpoxyModel_) o;
    // Two null reviews are equal; otherwise CustomerReview.equals decides.
    if (review != null ? !review.equals(that.review) : that.review != null) {
      return false;
    }
    if ((customerProfileClickListener == null) != (that.customerProfileClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 29791 is 31 cubed; the review hash is added, then the listener flag (1 or 0) after one more
    // multiply by 31.
    int _result = super.hashCode() * 29791;
    _result = _result + (review != null ? review.hashCode() : 0);
    _result = 31 * _result + (customerProfileClickListener != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // The listener prints through its own toString, followed by the base model's text.
    return "HotelProfileCardReviewRowEpoxyModel_{"
        + "review=" + review
        + ", customerProfileClickListener=" + customerProfileClickListener
        + "}" + super.toString();
  }
}
