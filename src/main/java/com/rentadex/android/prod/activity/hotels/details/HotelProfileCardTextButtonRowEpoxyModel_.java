/*
 * Epoxy model for a hotel profile card row that shows a text button, bound to
 * hotel_details_card_text_button_row. Two properties are set through chained setters: a string
 * resource for the label and a click listener. Epoxy calls addTo, then the pre-bind check, the
 * bind, the post-bind check, and finally unbind when the view is recycled. unbind drops the click
 * listeners from both the row and its text view.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;

public final class HotelProfileCardTextButtonRowEpoxyModel_ extends HotelProfileCardTextButtonRowEpoxyModel implements GeneratedModel<HotelProfileCardTextButtonRowView> {
  public HotelProfileCardTextButtonRowEpoxyModel_() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.hotel_details_card_text_button_row;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, HotelProfileCardTextButtonRowView object,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void unbind(HotelProfileCardTextButtonRowView object) {
    if (object != null) {
      // Clears the click listeners so a recycled view keeps no callback into this model.
      object.setOnClickListener(null);
      object.getViewBinding().hotelProfileCardTextButtonRowText.setOnClickListener(null);
    }
  }

  @Override
  public void handlePostBind(HotelProfileCardTextButtonRowView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HotelProfileCardTextButtonRowEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HotelProfileCardTextButtonRowEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * Takes a string resource id, not text. Like the other setter, it calls onMutation first so that
   * a change made after the model was added is caught.
   */
  public HotelProfileCardTextButtonRowEpoxyModel_ buttonLabelStringRes(int buttonLabelStringRes) {
    onMutation();
    this.buttonLabelStringRes = buttonLabelStringRes;
    return this;
  }

  public HotelProfileCardTextButtonRowEpoxyModel_ buttonClickListener(android.view.View.OnClickListener buttonClickListener) {
    onMutation();
    this.buttonClickListener = buttonClickListener;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HotelProfileCardTextButtonRowEpoxyModel_)) return false;
    if (!super.equals(o)) return false;
    HotelProfileCardTextButtonRowEpoxyModel_ that = (HotelProfileCardTextButtonRowEpoxyModel_) o;
    if (buttonLabelStringRes != that.buttonLabelStringRes) {
      return false;
    }
    // Only whether each listener is null is compared. Two models with different non-null listeners
    // are equal, so swapping the listener alone is not seen as a change by the diff.
    if ((buttonClickListener == null) != (that.buttonClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode() * 29791;
    result = result + buttonLabelStringRes;
    // Example: a superclass hash h, label resource r and a listener that is set give (h * 29791 +
    // r) * 31 + 1. Here 29791 is 31 cubed.
    result = 31 * result + (buttonClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HotelProfileCardTextButtonRowEpoxyModel_{"
        + "buttonLabelStringRes=" + buttonLabelStringRes
        + ", buttonClickListener=" + buttonClickListener
        + "}"
        + super.toString();
  }
}
