package com.rentadex.android.prod.presenters

import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.Hotel
import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.views.IBookingDetailsView

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import java.util.concurrent.TimeUnit

class BookingDetailsPresenter(
    view: IBookingDetailsView,
    val apiClient: RentaDexClient,
    val schedulers: RentaDexSchedulers
) : Presenter<IBookingDetailsView>(view) {

    /**
     * CompositeDisposable collects subscriptions so they can all be disposed with one call.
     */
    val compositeDisposable = CompositeDisposable()

    /** Loads the booked hotel's profile a moment after the details show; the observer hands it to the view. */
    @Suppress("UNCHECKED_CAST")
    fun getHotelProfile(hotel: Hotel, nights: Int, checkInDate: Date) {
        val request = BookingDetailsPresenterHotelProfileRequest(this, hotel, nights, checkInDate)
        compositeDisposable.add(Single.timer(PROFILE_DELAY_MILLIS, TimeUnit.MILLISECONDS, schedulers.io())
            .flatMap { request.invoke(it) as Single<HotelProfile> }
            .observeOn(schedulers.mainThread())
            .subscribeWith(BookingDetailsPresenterHotelProfileObserver(this)))
    }

    /** Reloads the signed-in customer's profile; the observer hands it to the view. */
    @Suppress("UNCHECKED_CAST")
    fun getUserProfile() {
        val request = BookingDetailsPresenterUserProfileRequest(this)
        compositeDisposable.add(Single.timer(0, TimeUnit.MILLISECONDS, schedulers.io())
            .flatMap { request.invoke(it) as Single<Customer> }
            .observeOn(schedulers.mainThread())
            .subscribeWith(BookingDetailsPresenterUserProfileObserver(this)))
    }

    companion object {
        /** The short delay before the hotel details load, so the booking itself shows first. */
        private const val PROFILE_DELAY_MILLIS = 300L
    }
}
