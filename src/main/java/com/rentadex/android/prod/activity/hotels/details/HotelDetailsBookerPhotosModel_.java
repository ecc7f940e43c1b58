/*
 * Epoxy model for the hotel booker photos view, inflated from hotel_detail_booker_photos. Its
 * chained setters for profile and photo-selected observer go through onMutation, and equals and
 * hashCode build the state that Epoxy diffs. The pre-bind and post-bind hooks recompute that state
 * and fail if it moved, so setters must be called before the model is added to a controller and
 * never during bind.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;

public final class HotelDetailsBookerPhotosModel_ extends HotelDetailsBookerPhotosModel implements GeneratedModel {

  public HotelDetailsBookerPhotosModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base addTo, so the model is already in the controller when debug validation
    // records the state that the bind hooks later compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.hotel_detail_booker_photos;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Object object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final Object object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);

  }

  /**
   * Clears the view's observer when the view is recycled, so a reused view cannot report a photo
   * selection to this model's observer.
   */
  @Override
  public void unbind(HotelDetailsBookerPhotos object) {
    ((HotelDetailsBookerPhotos) object).mPhotoSelectedObserver = null;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HotelDetailsBookerPhotosModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HotelDetailsBookerPhotosModel_ that = (HotelDetailsBookerPhotosModel_) o;
    if (profile != null ? !profile.equals(that.profile) : that.profile != null) {
      return false;
    }
    // The observer counts only by whether it is set. Swapping one non-null observer for another
    // keeps equals true and hashCode unchanged, so that change alone does not make Epoxy rebind.
    if ((photoSelectedObserver == null) != (that.photoSelectedObserver == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 29791 is 31 cubed. The profile hash is added, then the sum is multiplied by 31 once more
    // before the observer flag (1 if set, 0 if not) is added.
    int result = super.hashCode() * 29791;
    result = result + (profile != null ? profile.hashCode() : 0);
    result = 31 * result + (photoSelectedObserver != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HotelDetailsBookerPhotosModel_{" +
        "profile=" + profile +
        ", photoSelectedObserver=" + photoSelectedObserver +
        "}" + super.toString();
  }

  @Override
  public HotelDetailsBookerPhotosModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HotelDetailsBookerPhotosModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public HotelDetailsBookerPhotosModel_ profile(com.rentadex.android.prod.model.HotelProfile profile) {
    // onMutation must come before the write so Epoxy can reject a change to a model that is
    // already added to a controller.
    onMutation();
    this.profile = profile;
    return this;
  }

  public HotelDetailsBookerPhotosModel_ photoSelectedObserver(HotelDetailsBookerPhotos.PhotoSelectedObserver photoSelectedObserver) {
    onMutation();
    this.photoSelectedObserver = photoSelectedObserver;
    return this;
  }
}
