/*
 * Epoxy model for a card text row, which can be bulleted. A controller sets id, text and bulleted
 * through the chaining setters and then calls addTo. bind then passes the text and the bullet flag
 * to the view's prepare. The pre- and post-bind hooks check that the model was not changed after
 * it was added or during bind. equals, hashCode and toString all cover both text and bulleted.
 */
package com.rentadex.android.prod.activity.hotels.details

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.rentadex.android.prod.R

class HotelProfileCardTextRowEpoxyModel_ : EpoxyModel<HotelProfileCardTextRowView>(), GeneratedModel<HotelProfileCardTextRowView> {
  /**
   * Defaults to false, so a row is plain unless bulleted(true) is called.
   */
  @JvmField var bulleted: Boolean = false

  @JvmField var text: String? = null

  /**
   * Add a model to the controller this will live in.
   *
   * @param modelCollector The collector of models that this one should be added to.
   */
  override fun addTo(modelCollector: EpoxyController) {
    super.addTo(modelCollector)
    addWithDebugValidation(modelCollector)
  }

  override fun bind(view: HotelProfileCardTextRowView) {
    // A null text at bind time fails with UninitializedPropertyAccessException, because text is
    // required even though the field is nullable.
    val text = this.text
        ?: throw UninitializedPropertyAccessException("lateinit property text has not been initialized")
    view.prepare(text, bulleted)
  }

  override fun unbind(view: HotelProfileCardTextRowView) {
    super.unbind(view)
  }

  override fun handlePreBind(holder: EpoxyViewHolder, objectToBind: HotelProfileCardTextRowView,
      position: Int) {
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.", position)
  }

  override fun handlePostBind(objectToBind: HotelProfileCardTextRowView, position: Int) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
  }

  override fun id(id: Long): HotelProfileCardTextRowEpoxyModel_ {
    super.id(id)
    return this
  }


  override fun id(key: CharSequence?): HotelProfileCardTextRowEpoxyModel_ {

    super.id(key)

    return this

  }


  fun text(text: String?): HotelProfileCardTextRowEpoxyModel_ {

    onMutation()

    this.text = text

    return this

  }


  fun bulleted(bulleted: Boolean): HotelProfileCardTextRowEpoxyModel_ {

    onMutation()

    this.bulleted = bulleted

    return this

  }

  override fun getDefaultLayout(): Int = R.layout.hotel_details_card_text_row

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is HotelProfileCardTextRowEpoxyModel_) {
      return false
    }
    if (!super.equals(other)) {
      return false
    }
    other as HotelProfileCardTextRowEpoxyModel_
    if (text != other.text) {
      return false
    }
    if (bulleted != other.bulleted) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    // Worked example: a super hash of 1 with null text and bulleted true gives 29791 * 1 + 0 =
    // 29791, and the next line turns that into 31 * 29791 + 1 = 923522.
    result = 31 * 31 * 31 * result + (text?.hashCode() ?: 0)
    result = 31 * result + if (bulleted) 1 else 0
    return result
  }

  override fun toString(): String = "HotelProfileCardTextRowEpoxyModel_{text=" + text +
      ", bulleted=" + bulleted + "}" + super.toString()
}
