/*
 * Epoxy's generated subclass of the rewards model. Its chained setters call onMutation before
 * changing the room or the perks status, and addTo records the model under debug validation. The
 * pre-bind and post-bind hooks compare the model's hash with that recorded state. Since equals and
 * hashCode use both fields by value, a new room or status makes Epoxy bind the view again.
 */
package com.rentadex.android.prod.activity.hotels.details;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.perks.PerksStatus;

/**
 * equals and hashCode track the values of room and perksStatus. A different non-null room
 * counts as a change.
 */
public class HotelDetailsRewardsModel_ extends HotelDetailsRewardsModel
    implements GeneratedModel<HotelDetailsRewards> {
  /**
   * Only whether each of these listeners is set enters equals and hashCode.
   */
  private OnModelBoundListener<HotelDetailsRewardsModel_, HotelDetailsRewards> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<HotelDetailsRewardsModel_, HotelDetailsRewards> onModelUnboundListener_epoxyGeneratedModel;

  public HotelDetailsRewardsModel_() {
    super();
  }

  /**
   * Only validation runs here, because this model has no click listener to wire.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final HotelDetailsRewards object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Stores the state that both validation hooks check against.
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(HotelDetailsRewards object) {
    // Forwards to the base unbind, which resets the view's mPrepared flag.
    super.unbind(object);
  }

  /**
   * onMutation runs before the write so Epoxy can flag changes made after addTo.
   */
  public HotelDetailsRewardsModel_ room(Room room) {
    onMutation();
    this.room = room;
    return this;
  }

  /**
   * Same mutation check; a null status is allowed and changes how bind fills the perks section.
   */
  public HotelDetailsRewardsModel_ perksStatus(PerksStatus perksStatus) {
    onMutation();
    this.perksStatus = perksStatus;
    return this;
  }

  /**
   * Overridden only to return this subclass for chaining.
   */
  @Override
  public HotelDetailsRewardsModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * How closely this compares content depends on how Room and PerksStatus define equals.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HotelDetailsRewardsModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HotelDetailsRewardsModel_ that = (HotelDetailsRewardsModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Two null values count as equal, and each field is checked the same way.
    if (room != null ? !room.equals(that.room) : that.room != null) {
      return false;
    }
    if (perksStatus != null ? !perksStatus.equals(that.perksStatus) : that.perksStatus != null) {
      return false;
    }
    return true;
  }

  /**
   * Example: with no listeners set and both fields null, the result is 31^4 times the base hash.
   */
  @Override
  public int hashCode() {
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    // room and perksStatus contribute their own hash codes, or 0 when null.
    _result = 31 * _result + (room != null ? room.hashCode() : 0);
    _result = 31 * _result + (perksStatus != null ? perksStatus.hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "HotelDetailsRewardsModel_{"
        + "room=" + room
        + ", perksStatus=" + perksStatus
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout Epoxy inflates when it builds a view for this model.
    return R.layout.hotel_detail_rewards;
  }

  /**
   * Declared to return EpoxyModel, so a chain that continues after id(long) needs a cast to reach
   * the setters.
   */
  @Override
  public EpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * A change to room or perksStatus made during bind makes the hash differ, and the check fails
   * here.
   */
  @Override
  public void handlePostBind(final HotelDetailsRewards object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
}
