/*
 * Epoxy's generated subclass of the cancellations model. Its chained setters call onMutation
 * before changing the policy or the click listener, and addTo records the model under debug
 * validation. The pre-bind and post-bind hooks check the model's hash against that recorded state.
 * Before bind, a wrapped click listener receives the holder and the view, and getDefaultLayout
 * names the layout the view is built from.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.CancellationPolicy;

/**
 * equals and hashCode compare the policy by value and the other fields only by whether each is null.
 * Two models with different non-null listeners therefore count as equal.
 */
public class HotelDetailsCancellationsModel_
    extends HotelDetailsCancellationsModel
    implements GeneratedModel<HotelDetailsCancellations> {
  /**
   * Only whether each of these listeners is set enters equals and hashCode.
   */
  private OnModelBoundListener<HotelDetailsCancellationsModel_, HotelDetailsCancellations> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<HotelDetailsCancellationsModel_, HotelDetailsCancellations> onModelUnboundListener_epoxyGeneratedModel;

  public HotelDetailsCancellationsModel_() {
    super();
  }

  /**
   * Runs before bind with the holder and the adapter position, so the wiring below is in place
   * when bind sets the listener on the view.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final HotelDetailsCancellations object,
      final int position) {
    // This compares the model's hash with the one recorded in addTo. The hash tracks the policy
    // by value and the other fields only by null-ness.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    // A wrapped listener is handed the holder and the bound view here, so it can pass them on when
    // a click arrives.
    if (moreInfoClickListener instanceof WrappedEpoxyModelClickListener) {
      WrappedEpoxyModelClickListener moreInfoClickListener = (WrappedEpoxyModelClickListener) this.moreInfoClickListener;
      moreInfoClickListener.holder = holder;
      moreInfoClickListener.object = object;
    }
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The base call adds the model first; the debug step then stores the state that handlePreBind
    // and handlePostBind compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(HotelDetailsCancellations object) {
    super.unbind(object);
  }

  /**
   * onMutation runs before the write so Epoxy can flag changes made after addTo; returning this
   * allows chained setters.
   */
  public HotelDetailsCancellationsModel_ policy(CancellationPolicy policy) {
    onMutation();
    this.policy = policy;
    return this;
  }

  /**
   * Same mutation check as policy; the listener later goes to view.setOnClickListener in bind.
   */
  public HotelDetailsCancellationsModel_ moreInfoClickListener(View.OnClickListener moreInfoClickListener) {
    onMutation();
    this.moreInfoClickListener = moreInfoClickListener;
    return this;
  }

  /**
   * Overridden only to return this subclass, so chained setter calls keep working.
   */
  @Override
  public HotelDetailsCancellationsModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * Epoxy's diff uses this result, so two models whose listeners differ but are both set are
   * treated as unchanged.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HotelDetailsCancellationsModel_)) {
      return false;
    }
    // The base check covers the fields that EpoxyModel itself holds, such as the id.
    if (!super.equals(o)) {
      return false;
    }
    HotelDetailsCancellationsModel_ that = (HotelDetailsCancellationsModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Two null policies count as equal; otherwise CancellationPolicy.equals decides.
    if (policy != null ? !policy.equals(that.policy) : that.policy != null) {
      return false;
    }
    if ((moreInfoClickListener == null) != (that.moreInfoClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // The policy adds its own hash; each other field adds 1 when set and 0 when null. With the
    // click listener set and no bound or unbound listeners, the result is
    // 31^4 * super + 31 * policyHash + 1.
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (policy != null ? policy.hashCode() : 0);
    _result = 31 * _result + (moreInfoClickListener != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "HotelDetailsCancellationsModel_{"
        + "policy=" + policy
        + ", moreInfoClickListener=" + moreInfoClickListener
        + "}"
        + super.toString();
  }

  /**
   * Layout Epoxy inflates when it builds a view for this model.
   */
  @Override
  protected int getDefaultLayout() {
    return R.layout.hotel_details_cancellation;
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
   * A change to the policy, or to whether a listener is set, made during bind changes the hash and
   * fails here.
   */
  @Override
  public void handlePostBind(final HotelDetailsCancellations object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
}
