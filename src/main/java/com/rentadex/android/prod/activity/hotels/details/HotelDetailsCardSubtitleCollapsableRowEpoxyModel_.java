/*
 * Epoxy model for a collapsible subtitle row in the hotel details card, bound to
 * HotelProfileCardCollapseSubtitleRowView through the hotel_details_card_subtitle_collapsable_row
 * layout. Title, collapsed state and listener are set by chained setters that call onMutation and
 * then the base class setters. All three take part in equals and hashCode, so a change to any of
 * them makes Epoxy treat the row as changed. The hooks around bind compare that state with the one
 * recorded when the model was added.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.rentadex.android.prod.R;

public final class HotelDetailsCardSubtitleCollapsableRowEpoxyModel_ extends HotelDetailsCardSubtitleCollapsableRowEpoxyModel implements GeneratedModel {

  public HotelDetailsCardSubtitleCollapsableRowEpoxyModel_() {
    super();
    // Rows start collapsed unless collapsed(false) is called before the model is added.
    setCollapsed(true);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public int getDefaultLayout() {
    return R.layout.hotel_details_card_subtitle_collapsable_row;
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
  public void unbind(HotelProfileCardCollapseSubtitleRowView object) {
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
    // Read through the getter, as the setters write through setCollapsed and setListener, while
    // title is read directly as a field.
    if (getCollapsed() != that.getCollapsed()) {
      return false;
    }
    // The listener is compared with equals, not just by presence. Two different listener objects
    // that do not override equals count as different and make the row rebind.
    if (getListener() != null ? !getListener().equals(that.getListener()) : that.getListener() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode() * 29791;
    result = result + (title != null ? title.hashCode() : 0);
    // Collapsed adds 1 or 0 before one more multiply by 31 for the listener, so toggling it alone
    // changes the final hash by exactly 31.
    result = 31 * result + (getCollapsed() ? 1 : 0);
    result = 31 * result + (getListener() != null ? getListener().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HotelDetailsCardSubtitleCollapsableRowEpoxyModel_{" +
        "title=" + title +
        ", collapsed=" + getCollapsed() +
        ", listener=" + getListener() +
        "}" + super.toString();
  }

  @Override
  public HotelDetailsCardSubtitleCollapsableRowEpoxyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HotelDetailsCardSubtitleCollapsableRowEpoxyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public HotelDetailsCardSubtitleCollapsableRowEpoxyModel_ title(String title) {
    onMutation();
    setTitle(title);
    return this;
  }

  public HotelDetailsCardSubtitleCollapsableRowEpoxyModel_ collapsed(boolean collapsed) {
    // Goes through setCollapsed, the same setter the constructor uses to set the collapsed
    // default.
    onMutation();
    setCollapsed(collapsed);
    return this;
  }

  public HotelDetailsCardSubtitleCollapsableRowEpoxyModel_ listener(OnCollapseExpandedListener listener) {
    onMutation();
    setListener(listener);
    return this;
  }
}
