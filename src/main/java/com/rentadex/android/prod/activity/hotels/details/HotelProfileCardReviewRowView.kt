/*
 * Row view for a single review: it inflates its layout into this ConstraintLayout and exposes the
 * binding that HotelProfileCardReviewRowEpoxyModel fills on each bind.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentadex.android.databinding.HotelProfileCardReviewRowBinding
import com.rentadex.android.prod.util.inflater

class HotelProfileCardReviewRowView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs, 0) {

    val viewBinding = HotelProfileCardReviewRowBinding.inflate(inflater, this)
}
