package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.views.IBookingDetailsView

class BookingDetailsPresenterHotelProfileObserver(
    private val presenter: BookingDetailsPresenter
) : HtRecaptchaDisposableSingleObserver<HotelProfile>(1) {

    /**
     * Errors go to ErrorLogger.error first, then to the view. presenter.view must be an
     * IBookingDetailsView, or the cast throws.
     */
    override fun onError(e: RentaDexException) {
        ErrorLogger.error(e)
        (presenter.view as IBookingDetailsView).onError(e)
    }

    override fun onSuccess(hotelProfile: HotelProfile) {
        (presenter.view as IBookingDetailsView).onHotelProfileReceived(hotelProfile)
    }
}
