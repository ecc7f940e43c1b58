/*
 * Epoxy model for a text button row: bind shows the label from a string resource and puts the
 * click listener on the whole row view, not just on the text.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.view.View
import androidx.annotation.StringRes
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass

@EpoxyModelClass
abstract class HotelProfileCardTextButtonRowEpoxyModel : EpoxyModel<HotelProfileCardTextButtonRowView>() {

  @EpoxyAttribute @StringRes @JvmField var buttonLabelStringRes: Int = 0
  @EpoxyAttribute @JvmField var buttonClickListener: View.OnClickListener? = null

  override fun bind(view: HotelProfileCardTextButtonRowView) {
    // A label resource of 0 means none was set, and the row then shows an empty label.
    val buttonLabel = if (buttonLabelStringRes != 0) {
      view.context.resources.getString(buttonLabelStringRes)
    } else {
      ""
    }
    view.viewBinding.hotelProfileCardTextButtonRowText.text = buttonLabel
    view.setOnClickListener(buttonClickListener)
  }
}
