/*
 * Handles the result of a featured-deal rating call. It clears the pending single; then either
 * records whether a new deal was found or drops the pending room observer's disposable. Errors are
 * only logged, and the pending single is not cleared in that case.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.ErrorLogger

internal class HotelListControllerRatingObserver(private val controller: HotelListController,
    private val ratingState: String) : HtRecaptchaDisposableSingleObserver<Boolean>(1) {

    override fun onSuccess(actionSucceeded: Boolean) {
        controller.rateFeaturedDealApiSingle = null
        // only a successful non-negative rating drops the pending room rating observer
        if (ratingState.equals("negative") || !actionSucceeded) {
            // For example, "negative" with true sets the flag true, and any rating with false sets
            // it false; the feedback single observer reads this flag later.
            controller.foundNewFeaturedDeal = actionSucceeded
        } else {
            // Nothing is removed when no room disposable is pending.
            controller.rateFeaturedDealDisposable?.let {
                controller.disposables.remove(it)
            }
        }
    }

    override fun onError(t: RentaDexException) {
        ErrorLogger.error("Error sending featured deal rating feedback : " + t.getError())
    }
}
