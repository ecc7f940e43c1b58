/*
 * Handles the single reply to a cancellation request on behalf of BookingCancellationPresenter. If
 * the reply's status is "success", the observer tracks it, clears the session's perks status and
 * removes the booking from the signed-in account. It then hides the loading indicator and shows
 * the result. Any other status, and any error, goes through the presenter's failure path.
 */
package com.rentadex.android.prod.cancellation.fragment.presenter

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.cancellation.fragment.presentation.BookingCancellationPresentation
import com.rentadex.android.prod.model.CancellationResponse
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

internal class CancelBookingObserver(private val presenter: BookingCancellationPresenter) : HtRecaptchaDisposableSingleObserver<CancellationResponse>(1) {

    override fun onSuccess(response: CancellationResponse) {
        // The comparison is exact and case-sensitive, so every other status string counts as a
        // failure.
        if (response.result.status == "success") {
            val result = response.result
            val view = presenter.view as BookingCancellationPresentation
            view.trackCancellationSucceeded(presenter.cancellationPolicy.type)
            view.session.mNewPerksStatus = null
            view.session.signedInAccount.removeBooking(presenter.booking)
            view.dismissLoadingIndicator()
            view.showCancellationResponse(result)
        } else {
            presenter.onBookingCancellationFailure(response.result, null)
        }
    }

    override fun onError(exception: RentaDexException?) {
        val view = presenter.view as BookingCancellationPresentation
        // Errors carry no server result, so a "failure" result is built locally from the fallback
        // title and details strings.
        val errorResult = CancellationResponse.Result("failure", view.getString(R.string.cancellations_delete_booking_error_fallback_title), view.getString(R.string.cancellations_delete_booking_error_fallback_details), null, null)
        presenter.onBookingCancellationFailure(errorResult, exception)
    }
}
