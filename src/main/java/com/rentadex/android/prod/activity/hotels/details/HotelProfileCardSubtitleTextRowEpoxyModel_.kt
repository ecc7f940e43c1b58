/*
 * Epoxy model for a card row that shows one subtitle string. A controller sets it up through the
 * chaining id and subtitle setters and then calls addTo, and bind copies the subtitle into the
 * view's text. The validation run on add, together with the pre- and post-bind hooks, checks that
 * the state did not change after adding or during bind. equals and hashCode include the subtitle.
 */
package com.rentadex.android.prod.activity.hotels.details

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.rentadex.android.prod.R

class HotelProfileCardSubtitleTextRowEpoxyModel_ : EpoxyModel<HotelProfileCardSubtitleTextRowView>(), GeneratedModel<HotelProfileCardSubtitleTextRowView> {
  @JvmField var subtitle: String? = null

  /**
   * Add a model to the controller this will live in.
   *
   * @param modelCollector The collector of models that this one should be added to.
   */
  override fun addTo(modelCollector: EpoxyController) {
    super.addTo(modelCollector)
    addWithDebugValidation(modelCollector)
  }

  override fun bind(view: HotelProfileCardSubtitleTextRowView) {
    // A null subtitle at bind time counts as an unset required property and fails with
    // UninitializedPropertyAccessException.
    val subtitle = this.subtitle
        ?: throw UninitializedPropertyAccessException("lateinit property subtitle has not been initialized")
    view.viewBinding.hotelProfileCardSubtitleTextRowText.text = subtitle
  }

  override fun unbind(view: HotelProfileCardSubtitleTextRowView) {
    super.unbind(view)
  }

  override fun handlePreBind(holder: EpoxyViewHolder, objectToBind: HotelProfileCardSubtitleTextRowView,
      position: Int) {
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.", position)
  }

  override fun handlePostBind(objectToBind: HotelProfileCardSubtitleTextRowView, position: Int) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
  }

  override fun id(id: Long): HotelProfileCardSubtitleTextRowEpoxyModel_ {
    super.id(id)
    return this
  }


  override fun id(key: CharSequence?): HotelProfileCardSubtitleTextRowEpoxyModel_ {

    super.id(key)

    return this

  }


  fun subtitle(subtitle: String?): HotelProfileCardSubtitleTextRowEpoxyModel_ {

    // onMutation runs before the field changes, so Epoxy's validation can reject edits to a model
    // that has already been added to a controller.
    onMutation()

    this.subtitle = subtitle

    return this

  }

  override fun getDefaultLayout(): Int = R.layout.hotel_details_card_subtitle_text_row

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is HotelProfileCardSubtitleTextRowEpoxyModel_) {
      return false
    }
    if (!super.equals(other)) {
      return false
    }
    other as HotelProfileCardSubtitleTextRowEpoxyModel_
    if (subtitle != other.subtitle) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    // The super hash is scaled by 31 cubed before the subtitle hash is added; for example, a super
    // hash of 2 with a null subtitle gives 29791 * 2 + 0 = 59582.
    result = 31 * 31 * 31 * result + (subtitle?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "HotelProfileCardSubtitleTextRowEpoxyModel_{subtitle=" + subtitle +
      "}" + super.toString()
}
