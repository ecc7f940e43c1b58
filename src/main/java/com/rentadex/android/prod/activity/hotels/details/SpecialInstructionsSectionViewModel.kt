/*
 * An Epoxy model that hands its special check-in instructions to a SpecialInstructionsSectionView
 * on each bind, and the view's prepare method fills in its contents.
 */
package com.rentadex.android.prod.activity.hotels.details

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.SpecialCheckInInstructions

@EpoxyModelClass(layout = R.layout.view_hotel_special_instructions_section)
abstract class SpecialInstructionsSectionViewModel : EpoxyModel<SpecialInstructionsSectionView>() {
    /**
     * This must be set before bind runs, because an unset lateinit property throws when it is
     * read.
     */
    @EpoxyAttribute lateinit var specialInstructions: SpecialCheckInInstructions

    override fun bind(view: SpecialInstructionsSectionView) {
        view.prepare(specialInstructions)
    }
}
