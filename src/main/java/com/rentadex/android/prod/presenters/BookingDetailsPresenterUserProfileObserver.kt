/*
 * Delivers the customer fetched by BookingDetailsPresenter.getUserProfile to the booking-details
 * view, logging any error before passing it on.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.views.IBookingDetailsView

class BookingDetailsPresenterUserProfileObserver(
    private val presenter: BookingDetailsPresenter
) : HtRecaptchaDisposableSingleObserver<Customer>(1) {

    override fun onError(e: RentaDexException) {
        ErrorLogger.error(e)
        (presenter.view as IBookingDetailsView).onError(e)
    }

    /**
     * Only the customer's profile reaches the view, and a null profile makes the !! throw here.
     */
    override fun onSuccess(customer: Customer) {
        (presenter.view as IBookingDetailsView).onUserProfileReceived(customer.profile!!)
    }
}
