/*
 * An Epoxy model that shows the resort fees disclaimer in a ResortFeesContentView. Because bind
 * passes the text every time, a recycled view never keeps an earlier row's text.
 */
package com.rentadex.android.prod.activity.hotels.details

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.ResortFeesContentView

@EpoxyModelClass(layout = R.layout.view_hotel_resort_fees_view)
abstract class ResortFeesContentRowModel : EpoxyModel<ResortFeesContentView>() {

    @EpoxyAttribute
    var resortFeesDisclaimerText : String? = null

    override fun bind(view: ResortFeesContentView) {
        view.setAdditionalInfo(resortFeesDisclaimerText)
    }
}
