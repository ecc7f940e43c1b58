/*
 * View for the subtitle row: it inflates its layout into this ConstraintLayout and exposes the
 * binding whose text view HotelProfileCardSubtitleTextRowEpoxyModel_ sets on bind.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentadex.android.databinding.HotelProfileCardSubtitleTextRowBinding
import com.rentadex.android.prod.util.inflater

class HotelProfileCardSubtitleTextRowView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs, 0) {

  val viewBinding = HotelProfileCardSubtitleTextRowBinding.inflate(inflater, this)
}
