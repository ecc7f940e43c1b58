/*
 * Epoxy model that sets a hotel profile card header's title from either a literal string or a
 * string resource. Each setter calls onMutation before changing its field. The pre-bind and
 * post-bind hooks check that the model was not changed after being added to a controller. equals
 * and hashCode include both title fields, so a change to either one counts as a different model.
 */
package com.rentadex.android.prod.activity.hotels.details

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.rentadex.android.prod.R

class HotelProfileCardHeaderEpoxyModel_ : EpoxyModel<HotelProfileCardHeaderView>() , GeneratedModel<HotelProfileCardHeaderView> {
  var titleRes: Int? = null

  var titleString: String? = null

  override fun addTo(controller: EpoxyController) {
    super.addTo(controller)
    addWithDebugValidation(controller)
  }

  override fun getDefaultLayout(): Int = R.layout.hotel_details_card_header

  public override fun bind(`object`: HotelProfileCardHeaderView) {
    // titleString takes precedence over titleRes, and with neither set the title is empty.
    // Example: with titleString null and titleRes set, the resource text is shown.
    val title_String: String = titleString ?: titleRes?.let {
      `object`.context.resources.getString(it)
    } ?: ""
    `object`.viewBinding.hotelProfileCardHeaderTitle.text = title_String
  }

  public override fun handlePostBind(`object`: HotelProfileCardHeaderView, position: Int) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
  }

  /**
   * There is nothing to release here, because bind only sets text.
   */
  public override fun unbind(`object`: HotelProfileCardHeaderView) {
  }

  public override fun handlePreBind(holder: EpoxyViewHolder, `object`: HotelProfileCardHeaderView, position: Int) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is HotelProfileCardHeaderEpoxyModel_) return false
    if (!super.equals(other)) return false
    if (titleRes != other.titleRes) return false
    if (titleString != other.titleString) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = super.hashCode()
    // Each title field is folded into the base model's hash, and a null field adds 0.
    result = 29791 * result + (titleRes?.hashCode() ?: 0)
    result = 31 * result + (titleString?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "HotelProfileCardHeaderEpoxyModel_{" +
        "titleRes=" + titleRes +
        ", titleString=" + titleString +
        "}" + super.toString()
  }

  public override fun id(id: Long): HotelProfileCardHeaderEpoxyModel_ {
    super.id(id)
    return this
  }

  override fun id(key: CharSequence?): HotelProfileCardHeaderEpoxyModel_ {
    super.id(key)
    return this
  }

  fun titleRes(titleRes: Int?): HotelProfileCardHeaderEpoxyModel_ {
    onMutation()
    this.titleRes = titleRes
    return this
  }

  fun titleString(titleString: String?): HotelProfileCardHeaderEpoxyModel_ {
    onMutation()
    this.titleString = titleString
    return this
  }
}
