/*
 * Declares what the booking-confirmation loading screen provides to its presenter. This covers
 * tracking booking success or failure, error, fraud and failure dialogs, and result codes. It also
 * covers background, loading and confirmation animations, location checks, and string lookup.
 * Because it extends IBaseView, implementers also supply that base view contract.
 */
package com.rentadex.android.prod.checkout.fragment.presentation

import android.location.Location

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.checkout.arguments.ConfirmBookingArguments
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.ErrorDetails
import com.rentadex.android.prod.model.Photos
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.v2.BookingsList
import com.rentadex.android.prod.views.IBaseView

import java.util.ArrayList

interface ConfirmBookingLoadingPresentation : IBaseView {

    /**
     * featuredDealTimeLeft is nullable, so a successful booking is still tracked when no time is
     * given.
     */
    fun trackBookingSuccessful(
        booking: Booking,
        room: Room,
        arguments: ConfirmBookingArguments,
        featuredDealTimeLeft: Int?
    )

    fun trackBookingFailure(booking: Booking, exception: RentaDexException?)

    fun queueRateYourStayNotification(booking: Booking)

    fun prefetchBookingImages()

    fun showErrorDialog(errorDetails: ErrorDetails?)

    /**
     * Takes a non-null exception, unlike trackBookingFailure, so callers must resolve a null
     * exception before asking or before calling showFraudDialog.
     */
    fun isFraudError(exception: RentaDexException): Boolean

    fun showFraudDialog(exception: RentaDexException)

    fun logError(exception: RentaDexException)

    fun saveBookings(bookings: BookingsList)

    fun setSecondaryText(text: String?)

    fun setResultPayment()

    fun setResultPriceChange()

    fun shouldShowCreditsAdded(show: Boolean)

    fun setupBackgroundAnimation(imageUrls: List<String>)

    fun getDimension(): Int

    fun getCachedImages(imagesList: Photos): ArrayList<String>

    fun stopLoadingIndicator()

    fun playBookingConfirmedAnimation(donutSize: Int, primaryMessage: String, secondaryMessage: String)

    /**
     * The nullable return means no location may be known, so callers must handle null before using
     * it.
     */
    fun getLastKnownLocation(): Location?

    fun setSaveForLaterText(text: String)

    /**
     * This is a property rather than a function, so each implementation must expose it as a
     * readable Boolean value.
     */
    val apptimizeCollectPhonePostBooking: Boolean

    fun showBookingFailedDialog(errorMessage: String)

    fun startOrResumeBackgroundAnimation()

    fun pauseBookingConfirmAnimation()

    fun pauseBackgroundAnimation()

    fun pauseLoadingAnimation()

    fun resumeLoadingIndicator()

    fun finish()

    fun getString(stringId: Int): String

    fun isLastLocationPreciseEnough(): Boolean

    /**
     * This overload accepts nullable vararg format arguments, while the single-argument getString
     * above returns the plain resource string.
     */
    fun getString(stringId: Int, vararg formatArgs: Any?): String

    fun trackBookingAlertShown(alertPresented: String?)

    fun returnToMainActivity()

    /**
     * The result is nullable, so callers must cope with getting no formatted text for an amount
     * and ISO code.
     */
    fun getCreditsAddedFormattedPrice(amount: Double, isoCode: String): String?

}
