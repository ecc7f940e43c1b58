/*
 * Generated subclass of the cancellation policy model that adds chainable setters, value-based
 * equals and hashCode, and Epoxy debug validation. Each setter calls onMutation before writing.
 * addTo adds the model with debug validation, and handlePreBind and handlePostBind check that its
 * state has not changed since it was added. For that reason, setters must not be called once the
 * model is in a controller.
 */
package com.rentadex.android.prod.activity.hotels.details

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.rentadex.android.prod.R

class HotelDetailsCancellationPolicyModel_ : HotelDetailsCancellationPolicyModel(), GeneratedModel<HotelDetailsCancellationPolicyView> {
  override fun addTo(controller: EpoxyController) {
    super.addTo(controller)
    addWithDebugValidation(controller)
  }
  
  override fun equals(other: Any?): Boolean {
    if (other === this) {
      return true
    }
    if (other !is HotelDetailsCancellationPolicyModel_) {
      return false
    }
    if (!super.equals(other)) {
      return false
    }
    val that: HotelDetailsCancellationPolicyModel_ = other
    // All four value attributes must be set before comparing, because reading an unset lateinit
    // property throws; the same holds for hashCode and toString.
    if (if (this.cancellationPolicyDescription != null) !this.cancellationPolicyDescription.equals(that.cancellationPolicyDescription) else that.cancellationPolicyDescription != null) {
      return false
    }
    if (if (this.cancellationPolicy != null) !this.cancellationPolicy.equals(that.cancellationPolicy) else that.cancellationPolicy != null) {
      return false
    }
    if (if (this.currencyIsoCode != null) !this.currencyIsoCode.equals(that.currencyIsoCode) else that.currencyIsoCode != null) {
      return false
    }
    if (if (this.localTimeZone != null) !this.localTimeZone.equals(that.localTimeZone) else that.localTimeZone != null) {
      return false
    }
    // The listener counts only by whether it is present. Two models with different non-null
    // listeners are equal, so swapping the listener alone is not seen as a change.
    if (this.cancellationDetailsClickListener == null != (that.cancellationDetailsClickListener == null)) {
      return false
    }
    return true
  }
  
  override fun hashCode(): Int {
    // Starts from the superclass hash times 961 (31 squared), then folds in each attribute with
    // the usual 31 multiplier. The listener adds 1 when set and 0 when not, which matches how
    // equals treats it.
    var result: Int = super.hashCode() * 961
    result = 31 * result + (if (cancellationPolicyDescription != null) cancellationPolicyDescription.hashCode() else 0)
    result = 31 * result + (if (cancellationPolicy != null) cancellationPolicy.hashCode() else 0)
    result = 31 * result + (if (currencyIsoCode != null) currencyIsoCode.hashCode() else 0)
    result = 31 * result + (if (localTimeZone != null) localTimeZone.hashCode() else 0)
    result = 31 * result + if (cancellationDetailsClickListener != null) 1 else 0
    return result
  }
  
  override fun toString(): String {
    return "HotelDetailsCancellationPolicyModel_{" +
        "cancellationPolicyDescription=" + cancellationPolicyDescription +
        ", cancellationPolicy=" + cancellationPolicy +
        ", currencyIsoCode=" + currencyIsoCode +
        ", localTimeZone=" + localTimeZone +
        ", cancellationDetailsClickListener=" + cancellationDetailsClickListener +
        "}" + super.toString()
  }
  
  /**
   * Clears the listener so a recycled view does not keep this model's click handler.
   */
  override fun unbind(`object`: HotelDetailsCancellationPolicyView) {
    super.unbind(`object`)
    `object`.setOnClickListener(null)
  }

  /**
   * Layout inflated for this model when no other layout is given.
   */
  override fun getDefaultLayout(): Int {
    return R.layout.hotel_detail_cancellation_policy
  }

  override fun handlePreBind(holder: EpoxyViewHolder, view: HotelDetailsCancellationPolicyView,
      position: Int) {
    // Compares the current state with the one recorded when the model was added; any change in
    // between is reported with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
  }

  override fun handlePostBind(`object`: HotelDetailsCancellationPolicyView, position: Int) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
  }

  /**
   * Overridden only to return this subtype, so id can be chained with the attribute setters.
   */
  override fun id(id: Long): HotelDetailsCancellationPolicyModel_ {
    super.id(id)
    return this
  }

  override fun id(key: CharSequence?): HotelDetailsCancellationPolicyModel_ {
    super.id(key)
    return this
  }

  fun cancellationPolicyDescription(cancellationPolicyDescription: com.rentadex.android.prod.model.CancellationPolicyDescription?): HotelDetailsCancellationPolicyModel_ {
    onMutation()
    // A lateinit property cannot hold null: a null value leaves it unset.
    cancellationPolicyDescription?.let { this.cancellationPolicyDescription = it }
    return this
  }

  fun cancellationPolicy(cancellationPolicy: com.rentadex.android.prod.model.Cancellation.Policy?): HotelDetailsCancellationPolicyModel_ {
    onMutation()
    // A lateinit property cannot hold null: a null value leaves it unset.
    cancellationPolicy?.let { this.cancellationPolicy = it }
    return this
  }

  fun currencyIsoCode(currencyIsoCode: String?): HotelDetailsCancellationPolicyModel_ {
    onMutation()
    // A lateinit property cannot hold null: a null value leaves it unset.
    currencyIsoCode?.let { this.currencyIsoCode = it }
    return this
  }

  fun localTimeZone(localTimeZone: String?): HotelDetailsCancellationPolicyModel_ {
    onMutation()
    // A lateinit property cannot hold null: a null value leaves it unset.
    localTimeZone?.let { this.localTimeZone = it }
    return this
  }

  /**
   * Unlike the other setters, this one takes a non-null listener, so it always assigns.
   */
  fun cancellationDetailsClickListener(cancellationDetailsClickListener: android.view.View.OnClickListener): HotelDetailsCancellationPolicyModel_ {
    onMutation()
    this.cancellationDetailsClickListener = cancellationDetailsClickListener
    return this
  }
}
