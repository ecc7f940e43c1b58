/*
 * Declares the calls a booking-confirmation flow uses to read and store its BookingConfirm, move
 * between steps and report a result.
 */
package com.rentadex.android.prod.activity.hotels

import com.rentadex.android.prod.model.booking.BookingConfirm

interface ConfirmBookingContract {

    fun getBookingConfirm(): BookingConfirm?

    fun setBookingConfirm(bookingConfirm: BookingConfirm)

    fun goToStep(currentStep: String)

    fun setResult(resultCode: Int)
}
