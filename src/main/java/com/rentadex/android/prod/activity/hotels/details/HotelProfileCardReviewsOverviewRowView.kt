/*
 * View for the reviews header row: it inflates its layout into this ConstraintLayout and keeps the
 * binding whose title and summary text views HotelProfileCardReviewsOverviewRowEpoxyModel sets.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentadex.android.databinding.HotelProfileCardReviewsOverviewRowBinding
import com.rentadex.android.prod.util.inflater

class HotelProfileCardReviewsOverviewRowView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs, 0) {

    val viewBinding: HotelProfileCardReviewsOverviewRowBinding =
        HotelProfileCardReviewsOverviewRowBinding.inflate(inflater, this)
}
