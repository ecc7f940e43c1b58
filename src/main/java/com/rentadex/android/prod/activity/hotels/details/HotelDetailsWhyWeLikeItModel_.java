/*
 * Epoxy model for the why-we-like-it row, holding only a HotelProfile. bind passes the profile to
 * the view's prepare method, and the setter calls onMutation so the pre- and post-bind hooks can
 * detect changes made after addTo. equals and hashCode depend on the base model and the profile
 * alone.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.HotelProfile;

public final class HotelDetailsWhyWeLikeItModel_ extends EpoxyModel implements GeneratedModel {
  /**
   * Must be set before bind, since prepare reads getWhyWeLikeIt from it without a null check.
   */
  public HotelProfile profile;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The controller must hold the model before debug validation records its state.
    addWithDebugValidation(controller);
  }

  @Override
  public void bind(Object o) {
    HotelDetailsWhyWeLikeIt object = (HotelDetailsWhyWeLikeIt) o;
    // All drawing is delegated to the view; the model only supplies the profile.
    object.prepare(profile);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, Object o, int position) {
    // Fails with this message if profile was changed after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(Object o, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public HotelDetailsWhyWeLikeItModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HotelDetailsWhyWeLikeItModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public HotelDetailsWhyWeLikeItModel_ profile(com.rentadex.android.prod.model.HotelProfile profile) {
    // onMutation comes before the assignment so that change is recorded.
    onMutation();
    this.profile = profile;
    return this;
  }

  @Override
  public void unbind(Object o) {
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.hotel_detail_why_we_like_it;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HotelDetailsWhyWeLikeItModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HotelDetailsWhyWeLikeItModel_ that = (HotelDetailsWhyWeLikeItModel_) o;
    // Two null profiles are equal; otherwise HotelProfile.equals decides whether Epoxy rebinds.
    if (profile != null ? !profile.equals(that.profile) : that.profile != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 29791 is 31 cubed; the profile hash is added to the scaled base hash.
    int _result = super.hashCode() * 29791;
    _result = _result + (profile != null ? profile.hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "HotelDetailsWhyWeLikeItModel_{"
        + "profile=" + profile
        + "}" + super.toString();
  }
}
