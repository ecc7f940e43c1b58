/*
 * An Epoxy model that shows the card section footer layout as a CardFooterView, with no attributes
 * or binding of its own.
 */
package com.rentadex.android.prod.activity.hotels.details

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.rentadex.android.prod.R
import com.rentadex.android.prod.views.card.CardFooterView

@EpoxyModelClass(layout = R.layout.card_section_footer_view)
abstract class HotelDetailsSectionFooterModel : EpoxyModel<CardFooterView>() {
}
