/*
 * Epoxy model that carries a nightly price, an OTA comparison source and a currency code, and
 * hands all three to OtaComparison.bind. The builder setters call onMutation before storing a
 * value. With debug validation on, the add, pre-bind and post-bind hooks check that the model did
 * not change after it was added or during bind. equals, hashCode and toString read the lateinit
 * fields through the null-returning accessors, so an unset field counts as null instead of
 * throwing.
 */
package com.rentadex.android.prod.activity.hotels.details

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.OtaComparisonSource

class OtaComparisonModel_ : EpoxyModel<OtaComparison>(), GeneratedModel<OtaComparison> {
  var pricePerNight: Double = 0.0
  lateinit var otaComparisonSource: OtaComparisonSource
  lateinit var currencyCode: String

  // null while the property has not been set yet
  private val otaComparisonSourceOrNull: OtaComparisonSource?
    get() = try { otaComparisonSource } catch (e: UninitializedPropertyAccessException) { null }

  // null while the property has not been set yet
  private val currencyCodeOrNull: String?
    get() = try { currencyCode } catch (e: UninitializedPropertyAccessException) { null }

  override fun addTo(controller: EpoxyController) {
    super.addTo(controller)
    // Records the model's state when it is added, which the later
    // validateStateHasNotChangedSinceAdded calls compare against.
    addWithDebugValidation(controller)
  }


    override fun handlePreBind(holder: EpoxyViewHolder, view: OtaComparison, position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
  }

  override fun bind(view: OtaComparison) {
    // Reads the lateinit fields directly, so binding before otaComparisonSource and currencyCode
    // are set throws UninitializedPropertyAccessException.
    view.bind(pricePerNight, otaComparisonSource, currencyCode)
  }


    override fun handlePostBind(`object`: OtaComparison, position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
  }


    override fun getDefaultLayout(): Int = R.layout.ota_comparison

  override fun id(id: Long): OtaComparisonModel_ {
    super.id(id)
    return this
  }

  override fun id(key: CharSequence?): OtaComparisonModel_ {
    super.id(key)
    return this
  }

  fun pricePerNight(pricePerNight: Double): OtaComparisonModel_ {
    onMutation()
    this.pricePerNight = pricePerNight
    return this
  }

  fun otaComparisonSource(otaComparisonSource: com.rentadex.android.prod.model.OtaComparisonSource): OtaComparisonModel_ {
    onMutation()
    this.otaComparisonSource = otaComparisonSource
    return this
  }

  /**
   * If a code was set before, a null argument keeps that earlier value.
   */
  fun currencyCode(currencyCode: String?): OtaComparisonModel_ {
    onMutation()
    // A lateinit property cannot hold null: a null value leaves it unset.
    currencyCode?.let { this.currencyCode = it }
    return this
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is OtaComparisonModel_) {
      return false
    }
    if (!super.equals(other)) {
      return false
    }

    // compareTo rather than == makes NaN equal NaN and 0.0 differ from -0.0, which keeps equals
    // consistent with Double.hashCode.
    if (other.pricePerNight.compareTo(pricePerNight) != 0) {
      return false
    }
    if (otaComparisonSourceOrNull != other.otaComparisonSourceOrNull) {
      return false
    }
    if (currencyCodeOrNull != other.currencyCodeOrNull) {
      return false
    }

    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    // The super hash is scaled by 31^3, which is 29791. With a super hash of 1 and a price of 0.0,
    // this step gives 29791, and the last two fields are then folded in.
    result = 31 * 31 * 31 * result + pricePerNight.hashCode()
    result = 31 * result + (otaComparisonSourceOrNull?.hashCode() ?: 0)
    result = 31 * result + (currencyCodeOrNull?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "OtaComparisonModel_{" +
        "pricePerNight=" + pricePerNight +
        ", otaComparisonSource=" + otaComparisonSourceOrNull +
        ", currencyCode=" + currencyCodeOrNull +
        "}" +
        super.toString()
  }

}
