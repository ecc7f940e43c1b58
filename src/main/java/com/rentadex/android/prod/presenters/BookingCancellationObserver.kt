/*
 * Reacts to the end of a cancel-booking request for a BookingCancellationPresenter, reaching the
 * screen through the presenter's view. On success it clears the session's perks status, drops the
 * booking from the signed-in account, returns to the bookings list and logs an event. On failure
 * it shows a dialog and logs the error code.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.networking.observables.RentaDexClientDisposableCompletableObserver

/**
 * Handles the result of a booking cancellation request.
 */

@Suppress("unused")
class BookingCancellationObserver(val outerPresenter: BookingCancellationPresenter) : RentaDexClientDisposableCompletableObserver() {
    override fun onComplete() {
        outerPresenter.view.let {
            it.session.mNewPerksStatus = null

            it.hideLoadingIndicator()

            val account = it.session.signedInAccount
            // Both the presenter's booking and the signed-in account are asserted non-null, so if
            // either is missing, the code throws before the removal.
            val booking = outerPresenter.booking!!

            if (account!!.bookings != null && account.bookings.contains(booking)) {
                account.bookings.remove(booking)
            }

            it.popToBookingsActivityIfPossible()
            Analytics.track("app.all_bookings.booking_summary.cancel_booking.succeeded", outerPresenter.view.context)
        }
    }

    override fun onError(rentaDexException: RentaDexException) {
        outerPresenter.view.hideLoadingIndicator()

        // Uses the exception's string resource when it has one, and otherwise falls back to its
        // raw message.
        val errorMessage = if (rentaDexException.hasMessageResource()) outerPresenter.view.getString(rentaDexException.messageResId) else rentaDexException.message
        val okayText = outerPresenter.view.getString(R.string.okay)
        outerPresenter.view.showCancellationFailureDialog(outerPresenter.view.getString(R.string.cancel_error_title), errorMessage, okayText)
        Analytics.track("app.all_bookings.booking_summary.cancel_booking.failure", outerPresenter.view.context, "error_code" to rentaDexException.code)
    }
}
