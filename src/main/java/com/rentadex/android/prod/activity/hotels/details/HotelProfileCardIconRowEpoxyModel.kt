/*
 * Abstract Epoxy model for an icon row whose bind passes lineItem to the row view's prepare.
 * lineItem is lateinit, so it must be set before binding.
 */
package com.rentadex.android.prod.activity.hotels.details

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.rentadex.android.prod.model.HotelProfile

abstract class HotelProfileCardIconRowEpoxyModel : EpoxyModel<HotelProfileCardAmenityRowView>() {
  @EpoxyAttribute
  lateinit var lineItem: HotelProfile.LineItem

  override fun bind(view: HotelProfileCardAmenityRowView) = view.prepare(lineItem)
}
