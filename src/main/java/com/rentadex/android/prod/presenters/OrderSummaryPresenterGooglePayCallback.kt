/*
 * Handles the result of a Google Pay availability check. When Google Pay is available, it starts
 * the Google Pay flow for the held booking's subtotal, plus creditsApplied when credits are in
 * use. Otherwise it shows the returned error, or a not-ready message, as a hold failure.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.R
import com.rentadex.lib_bug_reporting.model.HTException

class OrderSummaryPresenterGooglePayCallback constructor(private val presenter: OrderSummaryPresenter) :
    Function2<Boolean, HTException?, Unit> {
    override fun invoke(isAvailable: Boolean, error: HTException?) {
        if (isAvailable) {
            val amount =
                presenter.mBooking!!.subtotal + (if (presenter.mIsUsingCredits!!) presenter.mBooking!!.creditsApplied else 0.0)
            val currency = presenter.mBooking!!.currency!!.isoCode
            presenter.googlePayPaymentUtil.startGooglePayFlow(amount, currency)
        } else if (error != null) {
            presenter.view!!.onPlaceHoldFailure(
                error.getErrorMessage(presenter.view!!.context)
            )
        } else {
            presenter.view!!.onPlaceHoldFailure(
                presenter.view!!.getString(R.string.google_pay_is_not_ready)
            )
        }
    }
}
