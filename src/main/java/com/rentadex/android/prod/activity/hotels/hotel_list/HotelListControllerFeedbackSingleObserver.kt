/*
 * Handles the result of a featured-deal rating feedback call. On both success and error it clears
 * the pending single. A found-new-deal dialog is shown and tracked when an earlier rating flagged
 * a new deal or, on success, when the call itself succeeded, and then the pending rating-feedback
 * disposable is taken out of the controller's disposables. Errors are also logged.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.ErrorLogger

internal class HotelListControllerFeedbackSingleObserver(private val controller: HotelListController)
    : HtRecaptchaDisposableSingleObserver<Boolean>(1) {

    override fun onSuccess(actionSucceeded: Boolean) {
        controller.featuredDealFeedbackApiSingle = null
        // For example, with foundNewFeaturedDeal false and a result of true, the dialog still
        // appears.
        if (controller.foundNewFeaturedDeal || actionSucceeded) {
            controller.view.get()!!.trackFoundNewFeaturedDeal()
            controller.view.get()!!.showFoundNewFeaturedDealDialog(controller.view.get()!!.getString(R.string.featured_deal_rating_found_new_deal_message))
            // The disposable must be set here, or the unwrap throws.
            controller.disposables.remove(controller.featuredDealRatingFeedbackDisposable!!)
        }
    }

    override fun onError(t: RentaDexException) {
        controller.featuredDealFeedbackApiSingle = null
        // Logged whether or not a dialog follows.
        ErrorLogger.error("Error rating featured deal : " + t.getError())
        // a new deal already found by the rating request is still reported
        if (controller.foundNewFeaturedDeal) {
            controller.view.get()!!.trackFoundNewFeaturedDeal()
            // Requires both the view and the rating-feedback disposable to be present.
            controller.disposables.remove(controller.featuredDealRatingFeedbackDisposable!!)
            controller.view.get()!!.showFoundNewFeaturedDealDialog(controller.view.get()!!.getString(R.string.featured_deal_rating_found_new_deal_message))
        }
    }
}
