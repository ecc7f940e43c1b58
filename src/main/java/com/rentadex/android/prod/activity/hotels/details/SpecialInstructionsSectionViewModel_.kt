/*
 * Epoxy model that holds one SpecialCheckInInstructions value and passes it to
 * SpecialInstructionsSectionView.prepare on bind. The setter calls onMutation before storing the
 * value. With debug validation on, the pre-bind and post-bind hooks check that the model did not
 * change after being added or during bind. equals, hashCode and toString go through a
 * null-returning accessor, so an unset field does not throw.
 */
package com.rentadex.android.prod.activity.hotels.details

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.SpecialCheckInInstructions

class SpecialInstructionsSectionViewModel_ : EpoxyModel<SpecialInstructionsSectionView>(),
    GeneratedModel<SpecialInstructionsSectionView> {
  lateinit var specialInstructions: SpecialCheckInInstructions

  // null while the property has not been set yet
  private val specialInstructionsOrNull: SpecialCheckInInstructions?
    get() = try { specialInstructions } catch (e: UninitializedPropertyAccessException) { null }

  override fun addTo(controller: EpoxyController) {
    super.addTo(controller)
    // Records the state at add time so the pre-bind and post-bind validation has a baseline to
    // compare against.
    addWithDebugValidation(controller)
  }


    override fun handlePreBind(holder: EpoxyViewHolder, view: SpecialInstructionsSectionView,
                               position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
  }

  override fun bind(view: SpecialInstructionsSectionView) {
    // The lateinit field is read directly here, so binding a model whose specialInstructions was
    // never set throws UninitializedPropertyAccessException.
    view.prepare(specialInstructions)
  }


    override fun handlePostBind(`object`: SpecialInstructionsSectionView, position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
  }


    override fun getDefaultLayout(): Int = R.layout.hotel_details_special_instructions

  override fun id(id: Long): SpecialInstructionsSectionViewModel_ {
    super.id(id)
    return this
  }


  override fun id(key: CharSequence?): SpecialInstructionsSectionViewModel_ {

    super.id(key)

    return this

  }


  fun specialInstructions(specialInstructions: com.rentadex.android.prod.model.SpecialCheckInInstructions): SpecialInstructionsSectionViewModel_ {

    // Called before the assignment so Epoxy can reject a change made after the model was added to
    // a controller.
    onMutation()

    this.specialInstructions = specialInstructions

    return this

  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is SpecialInstructionsSectionViewModel_) {
      return false
    }
    if (!super.equals(other)) {
      return false
    }

    // Relies on the equality of SpecialCheckInInstructions; two models that both lack the value
    // compare equal.
    if (specialInstructionsOrNull != other.specialInstructionsOrNull) {
      return false
    }

    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    // An unset field adds 0, so with a super hash h the result is just 29791 * h.
    result = 31 * 31 * 31 * result + (specialInstructionsOrNull?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "SpecialInstructionsSectionViewModel_{" +
        "specialInstructions=" + specialInstructionsOrNull +
        "}" +
        super.toString()
  }

}
