/*
 * Epoxy model used to add the gallery header to a controller, laid out with
 * hotel_detail_main_activity2_view_model_header_space. Chained setters record photos, height and
 * both listeners through onMutation. The bind hooks check that the model's state did not change
 * after it was added or while binding. unbind clears the two listeners on the view, while whatever
 * prepare set up stays on it.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;

public final class HotelDetailsGallerySpaceModel_ extends HotelDetailsGallerySpaceModel implements GeneratedModel {

  public HotelDetailsGallerySpaceModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.hotel_detail_main_activity2_view_model_header_space;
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

  @Override
  public void unbind(Object object) {
    // Clearing the listeners keeps a recycled view from forwarding scrolls or clicks to this
    // model's callbacks. Auto-scroll is not stopped here.
    HotelDetailsGallerySpace space = (HotelDetailsGallerySpace) object;
    space.mScrollListener = null;
    space.mOnItemClickListener = null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HotelDetailsGallerySpaceModel_)) return false;
    if (!super.equals(o)) return false;

    HotelDetailsGallerySpaceModel_ that = (HotelDetailsGallerySpaceModel_) o;
    // Photos and both listeners are compared only by whether they are set, and height not at all.
    // Swapping one photo set or listener for another, or changing the height, leaves equals true
    // and does not cause a rebind.
    if ((photos == null) != (that.photos == null)) {
      return false;
    }
    if ((onScrollListener == null) != (that.onScrollListener == null)) {
      return false;
    }
    if ((onClickListener == null) != (that.onClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode() * 29791;
    // Flags of 1 or 0 mirror the presence-only equality above, so hashCode stays consistent with
    // equals.
    result = result + (photos != null ? 1 : 0);
    result = 31 * result + (onScrollListener != null ? 1 : 0);
    result = 31 * result + (onClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HotelDetailsGallerySpaceModel_{" +
        "photos=" + photos +
        ", height=" + height +
        ", onScrollListener=" + onScrollListener +
        ", onClickListener=" + onClickListener +
        "}" + super.toString();
  }

  @Override
  public HotelDetailsGallerySpaceModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HotelDetailsGallerySpaceModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public HotelDetailsGallerySpaceModel_ photos(com.rentadex.android.prod.model.Photos photos) {
    onMutation();
    this.photos = photos;
    return this;
  }

  /**
   * Height is in pixels, as prepare expects, and only the first bind on a given view uses it.
   */
  public HotelDetailsGallerySpaceModel_ height(int height) {
    onMutation();
    this.height = height;
    return this;
  }

  public HotelDetailsGallerySpaceModel_ onScrollListener(androidx.recyclerview.widget.RecyclerView.OnScrollListener onScrollListener) {
    onMutation();
    this.onScrollListener = onScrollListener;
    return this;
  }

  public HotelDetailsGallerySpaceModel_ onClickListener(android.view.View.OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

}
