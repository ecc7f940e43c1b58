/*
 * Fills the reviews header row of the hotel profile card from a ReviewDetails. positivePercentage
 * becomes the format argument of the reviews_title string, and totalCount becomes the argument of
 * hotel_details_reviews_subtitle.
 */
package com.rentadex.android.prod.activity.hotels.details

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.HotelProfile

@EpoxyModelClass
abstract class HotelProfileCardReviewsOverviewRowEpoxyModel
    : EpoxyModel<HotelProfileCardReviewsOverviewRowView>() {

    // Must be set before bind, or reading it throws UninitializedPropertyAccessException.
    @EpoxyAttribute lateinit var reviewDetails: HotelProfile.ReviewDetails

    override fun bind(view: HotelProfileCardReviewsOverviewRowView) {
        val viewBinding = view.viewBinding
        viewBinding.hotelProfileCardReviewsOverviewRowTitle.text =
            view.resources.getString(
                R.string.reviews_title,
                reviewDetails.positivePercentage
            )
        viewBinding.hotelProfileCardReviewsOverviewRowSummaryText.text =
            view.resources.getString(
                R.string.hotel_details_reviews_subtitle,
                reviewDetails.totalCount
            )
    }
}
