package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;

public final class HotelDetailsCardSubtitleCollapsableRowEpoxyModel_ extends HotelDetailsCardSubtitleCollapsableRowEpoxyModel implements GeneratedModel {

  public HotelDetailsCardSubtitleCollapsableRowEpoxyModel_() {
    super();
    // Rows start collapsed unless the caller sets collapsed to false before adding the model.
    collapsed = true;
  }

  @Override
  public void addTo(EpoxyController controller) {
    controller.addInternal(this);
    addWithDebugValidation(controller);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.hotel_details_card_subtitle_collapsable_row;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Object object,
      final int position) {
    // Throws if title, collapsed or listener changed after the model was added to the controller.
    validateStateHasNotChangedSinceAdded(position, "The model was changed between being added to the controller and being bound.");
  }

  @Override
  public void handlePostBind(int position, final Object object) {
    validateStateHasNotChangedSinceAdded(position, "The model was changed during the bind call.");

  }

  @Override
  public void unbind(Object object) {
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HotelDetailsCardSubtitleCollapsableRowEpoxyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HotelDetailsCardSubtitleCollapsableRowEpoxyModel_ that = (HotelDetailsCardSubtitleCollapsableRowEpoxyModel_) o;
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    if (collapsed != that.collapsed) {
      return false;
    }
    // Unlike the gallery and booker models, the listener is compared with equals. A fresh listener
    // instance on each build counts as a change unless that listener defines its own equals.
    if (listener != null ? !listener.equals(that.listener) : that.listener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 29791 is 31 cubed. Each later field is folded in with a factor of 31.
    int result = super.hashCode() * 29791;
    result = result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (collapsed ? 1 : 0);
    result = 31 * result + (listener != null ? listener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HotelDetailsCardSubtitleCollapsableRowEpoxyModel_{" +
        "title=" + title +
        ", collapsed=" + collapsed +
        ", listener=" + listener +
        "}" + super.toString();
  }

  @Override
  public void id(long id) {
    super.id(id);
  }
}
