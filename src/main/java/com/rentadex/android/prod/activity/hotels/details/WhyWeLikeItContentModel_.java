/*
 * Epoxy's generated subclass of the why-we-like-it model. The chained room setter calls onMutation
 * first, and addTo records the model under debug validation. The pre-bind and post-bind hooks
 * compare the model's hash with that recorded state. equals and hashCode see the room only as set
 * or not set.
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

public class WhyWeLikeItContentModel_ extends WhyWeLikeItContentModel
    implements GeneratedModel<WhyWeLikeItContentView> {
  /**
   * Only whether each of these listeners is set enters equals and hashCode.
   */
  private OnModelBoundListener<WhyWeLikeItContentModel_, WhyWeLikeItContentView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<WhyWeLikeItContentModel_, WhyWeLikeItContentView> onModelUnboundListener_epoxyGeneratedModel;

  public WhyWeLikeItContentModel_() {
    super();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final WhyWeLikeItContentView object,
      final int position) {
    // Compares the current hash with the one stored by addTo, which only notices a room changing
    // between null and non-null.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Stores the state that both validation hooks check against.
    addWithDebugValidation(controller);
  }

  /**
   * onMutation runs before the write so Epoxy can flag changes made after addTo.
   */
  public WhyWeLikeItContentModel_ room(Room room) {
    onMutation();
    this.room = room;
    return this;
  }

  /**
   * Overridden only to return this subclass for chaining.
   */
  @Override
  public WhyWeLikeItContentModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * Since room counts only as set or not set, replacing one non-null room with another leaves the
   * models equal, and Epoxy's diff sees no change.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof WhyWeLikeItContentModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    WhyWeLikeItContentModel_ that = (WhyWeLikeItContentModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((room == null) != (that.room == null)) {
      return false;
    }
    return true;
  }

  /**
   * Example: with no listeners set and a room present, the result is 31^3 times the base hash plus
   * 1.
   */
  @Override
  public int hashCode() {
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (room != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "WhyWeLikeItContentModel_{"
        + "room=" + room
        + "}"
        + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout Epoxy inflates when it builds a view for this model.
    return R.layout.why_we_like_it_content_layout;
  }

  /**
   * Declared to return EpoxyModel, so a chain that continues after id(long) needs a cast to reach
   * room.
   */
  @Override
  public EpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Fails only if the room changed between null and non-null during bind.
   */
  @Override
  public void handlePostBind(final WhyWeLikeItContentView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
}
