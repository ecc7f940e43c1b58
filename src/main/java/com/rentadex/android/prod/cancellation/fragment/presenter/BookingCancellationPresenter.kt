/*
 * Drives the cancellation screen for one booking and the cancellation policy that applies to it.
 * presentBookingDetails fills the view, and a button tap opens a confirmation dialog.
 * cancelBooking then sends the request off the main thread and shows the loading indicator when
 * the request is subscribed. It hands the reply to CancelBookingObserver on the main thread. That
 * observer reads this presenter's view, booking and policy, and sends failures back through
 * onBookingCancellationFailure, which tracks the failure, hides the indicator and shows the
 * result.
 */
package com.rentadex.android.prod.cancellation.fragment.presenter

import androidx.lifecycle.LifecycleObserver

import com.rentadex.lib_architecture.presenter.Presenter
import android.text.format.DateUtils

import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.cancellation.fragment.presentation.BookingCancellationPresentation
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.CancellationPolicy
import com.rentadex.android.prod.model.CancellationResponse

import io.reactivex.disposables.CompositeDisposable

class BookingCancellationPresenter(view: BookingCancellationPresentation, val rentaDexClient: RentaDexClient, val rentaDexSchedulers: RentaDexSchedulers, val booking: Booking, val cancellationPolicy: CancellationPolicy) : Presenter<BookingCancellationPresentation>(view), LifecycleObserver {
    /**
     * Holds each cancellation request's subscription so that the requests can be disposed of
     * together.
     */
    val disposableManager = CompositeDisposable()

    /**
     * Fills the booking card and the policy's explanation (before or past its deadline); the
     * button is enabled while the booking can be cancelled.
     */
    fun presentBookingDetails() {
        val presentation = view as BookingCancellationPresentation
        val hotel = booking.hotel
        presentation.setBookingCardHotelName(hotel.name)
        // The confirmation code is preferred, and the internal id is shown only when that code is
        // null.
        presentation.setBookingCardBookingId(booking.confirmationCode ?: booking.id)
        // formatDateRange treats the end time as exclusive. Adding one millisecond keeps a
        // check-out at exactly midnight on its own day, so a stay from the 10th to midnight on the
        // 12th shows through the 12th rather than the 11th.
        presentation.setBookingCardStayDates(DateUtils.formatDateRange(presentation.context, booking.checkInAt.timeInMillis,
                booking.checkOutAt.timeInMillis + 1, DateUtils.FORMAT_ABBREV_ALL or DateUtils.FORMAT_SHOW_DATE))
        presentation.setBookingCardHotelImage(hotel.photos.getCover(presentation.context))
        hotel.category?.let { presentation.setBookingCardHotelCategoryBadge(it) }
        val beforeDeadline = cancellationPolicy.beforeDeadlineExplanation
        val pastDeadline = cancellationPolicy.pastDeadlineExplanation
        // The before-deadline text is used only when the booking is cancelable and that text
        // exists; otherwise the past-deadline text is used. If both texts are null, neither setter
        // is called.
        if (booking.legacy3PIIsCancelable && beforeDeadline != null) {
            presentation.setExplanationSummary(beforeDeadline.title)
            presentation.setExplanationDetails(beforeDeadline.message)
        } else if (pastDeadline != null) {
            presentation.setExplanationSummary(pastDeadline.title)
            presentation.setExplanationDetails(pastDeadline.message)
        }
        presentation.setButtonState(booking.legacy3PIIsCancelable)
    }

    /** The cancel button asks first: the policy's confirmation prompt, with a yes and a no. */
    fun onCancellationButtonTapped() {
        val presentation = view as BookingCancellationPresentation
        presentation.showCancellationConfirmationAlertDialog(cancellationPolicy.cancellationConfirmationPrompt,
                presentation.getString(R.string.booking_cancellation_confirm_yes), presentation.getString(R.string.booking_cancellation_confirm_no))
    }

    /** Asks the server to cancel the booking; CancelBookingObserver shows the outcome. */
    fun cancelBooking() {
        // subscribeOn runs the network call on the io scheduler, and observeOn delivers the reply
        // on the main thread. doOnSubscribe shows the loading indicator before the request starts,
        // and every path in CancelBookingObserver dismisses it again.
        disposableManager.add(rentaDexClient.v4Api.cancelBooking(booking.id)
                .subscribeOn(rentaDexSchedulers.io())
                .observeOn(rentaDexSchedulers.mainThread())
                .doOnSubscribe(ShowLoadingIndicatorOnSubscribe(this))
                .subscribeWith(CancelBookingObserver(this)))
    }

    // A null exception means the backend itself reported the cancellation as failed
    internal fun onBookingCancellationFailure(result: CancellationResponse.Result, exception: RentaDexException?) {
        val presentation = view as BookingCancellationPresentation
        val type = cancellationPolicy.type
        // A missing exception is replaced by one with a fixed message, so tracking always receives
        // an exception. Tracking happens before the indicator is dismissed and the result is
        // shown.
        presentation.trackCancellationFailed(exception ?: RentaDexException("Backend responded that booking cancellation request failed"), type)
        presentation.dismissLoadingIndicator()
        presentation.showCancellationResponse(result)
    }
}
