/*
 * Wraps the hotel-profile fetch as a function of a timer tick, so BookingDetailsPresenter can
 * flatMap its delay into the API call.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.model.Hotel

import java.util.Date

class BookingDetailsPresenterHotelProfileRequest(
    private val presenter: BookingDetailsPresenter,
    private val hotel: Hotel,
    private val nights: Int,
    private val checkInDate: Date
) : (Long) -> Any {

    /**
     * The tick value is ignored.
     */
    override fun invoke(interval: Long) =
        presenter.apiClient.getHotelProfile(hotel.id, nights, checkInDate, false)
}
