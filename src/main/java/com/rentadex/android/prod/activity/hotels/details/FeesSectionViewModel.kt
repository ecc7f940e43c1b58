/*
 * Epoxy model that passes its mandatory and optional fee attributes to FeesSectionView.prepare on
 * each bind. It then attaches the click listener to the optional fees link, so a null listener
 * replaces any earlier one.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.rentadex.android.prod.model.MandatoryFees
import com.rentadex.android.prod.model.OptionalFees

@EpoxyModelClass
abstract class FeesSectionViewModel : EpoxyModel<FeesSectionView>() {

    @EpoxyAttribute
    var mandatoryFees: MandatoryFees? = null

    @EpoxyAttribute
    var optionalFees: OptionalFees? = null

    @EpoxyAttribute
    var optionalFeesClickListener: View.OnClickListener? = null

    override fun bind(view: FeesSectionView) {
        view.prepare(mandatoryFees, optionalFees)
        view.viewBinding.optionalFeesLink.setOnClickListener(optionalFeesClickListener)
    }
}
