/*
 * Hands a single booking loaded by BookingsPresenter.getBooking to the bookings view.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.ViewSafeOperationCallback
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.views.IBaseView
import com.rentadex.android.prod.views.IBookingsView

class BookingsPresenterBookingCallback(
        private val presenter: BookingsPresenter,
        view: IBaseView
) : ViewSafeOperationCallback<Any>(view) {

    override fun onCompleted(o: Any?) {
        // A null booking is dropped, and the view hears nothing.
        val booking = o as Booking?
        if (booking != null) {
            (presenter.view as IBookingsView).onBookingReceived(booking)
        }
    }

    /**
     * Failures use the view's onBookingDetailsError, which keeps them apart from the list-loading
     * errors that BookingsPresenter sends to onError.
     */
    override fun onError(e: RentaDexException) {
        (presenter.view as IBookingsView).onBookingDetailsError(e)
    }
}
