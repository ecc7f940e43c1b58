/*
 * Fills one review row of the hotel profile card from a CustomerReview: the relative date, the
 * comment and the reviewer name, then the perks badge and initials avatar from the optional public
 * profile, then a thumbs-up or thumbs-down icon. Epoxy reuses row views, so bind sets the text,
 * visibility and listener of these views on every call. That keeps values from an earlier review
 * from showing through. The name, perks badge and avatar all share the same click listener.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.rentadex.android.prod.R
import com.rentadex.android.prod.model.CustomerReview
import com.rentadex.android.prod.util.DateUtils

@EpoxyModelClass
abstract class HotelProfileCardReviewRowEpoxyModel : EpoxyModel<HotelProfileCardReviewRowView>() {

    /**
     * Must be set before bind runs, or reading it throws UninitializedPropertyAccessException.
     */
    @EpoxyAttribute lateinit var review: CustomerReview
    @EpoxyAttribute @JvmField var customerProfileClickListener: View.OnClickListener? = null

    override fun bind(view: HotelProfileCardReviewRowView) {
        val viewBinding = view.viewBinding
        with(viewBinding) {
            hotelProfileCardReviewRowDate.text = DateUtils.getTimeAgo(view.context, review.date)
            hotelProfileCardReviewRowComment.text = review.comments
            hotelProfileCardReviewRowReviewerName.text = review.customerName

            val customerPublicProfile = review.publicProfile
            if (customerPublicProfile != null) {
                // An empty perks level uses INVISIBLE rather than GONE, so the badge still takes
                // up its space and the row keeps the same layout as for reviewers who have a perks
                // level.
                if (customerPublicProfile.perksLevel.isNotEmpty()) {
                    hotelProfileCardReviewRowPerksLevel.text = customerPublicProfile.perksLevel
                    hotelProfileCardReviewRowPerksLevel.visibility = View.VISIBLE
                } else {
                    hotelProfileCardReviewRowPerksLevel.visibility = View.INVISIBLE
                }
                hotelProfileCardReviewRowAvatarView.text = customerPublicProfile.nameInitials
            } else {
                // With no public profile the avatar text is cleared, so initials from a previously
                // bound review don't remain.
                hotelProfileCardReviewRowPerksLevel.visibility = View.INVISIBLE
                hotelProfileCardReviewRowAvatarView.text = ""
            }

            val isPositive = review.isPositive
            // When isPositive is null, the thumb icon is hidden.
            if (isPositive != null) {
                if (isPositive) {
                    hotelProfileCardReviewRowThumbView.setImageDrawable(
                        AppCompatResources.getDrawable(
                            hotelProfileCardReviewRowThumbView.context,
                            R.drawable.ic_hotel_details_thumbs_up
                        )
                    )
                } else {
                    hotelProfileCardReviewRowThumbView.setImageDrawable(
                        AppCompatResources.getDrawable(
                            hotelProfileCardReviewRowThumbView.context,
                            R.drawable.ic_hotel_details_thumbs_down
                        )
                    )
                }
                hotelProfileCardReviewRowThumbView.visibility = View.VISIBLE
            } else {
                hotelProfileCardReviewRowThumbView.visibility = View.GONE
            }

            // A null listener here replaces any listener left over from the last bind.
            hotelProfileCardReviewRowReviewerName.setOnClickListener(customerProfileClickListener)
            hotelProfileCardReviewRowPerksLevel.setOnClickListener(customerProfileClickListener)
            hotelProfileCardReviewRowAvatarView.setOnClickListener(customerProfileClickListener)
        }
    }
}
