/*
 * Defines the view side of the booking cancellation screen, which the presenter drives. The
 * presenter fills a booking card and a policy explanation and enables or disables the cancel
 * button. It then shows a confirmation dialog, a loading indicator and finally a result. The same
 * view reports button taps, successes and failures for tracking, and looks up strings. The
 * presenter also reads context and session from it, which come from IBaseView because this
 * interface declares neither.
 */
package com.rentadex.android.prod.cancellation.fragment.presentation

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.CancellationPolicy
import com.rentadex.android.prod.model.CancellationResponse
import com.rentadex.android.prod.model.HotelCategory
import com.rentadex.android.prod.views.IBaseView

interface BookingCancellationPresentation : IBaseView {
    fun dismissCancellationConfirmationAlertDialog()

    fun dismissLoadingIndicator()

    /**
     * The presenter uses this for the dialog's yes and no labels and for the fallback error texts.
     */
    fun getString(resId: Int): String

    fun navigateBackToBooking()

    fun setBookingCardBookingId(bookingId: String)

    fun setBookingCardHotelCategoryBadge(hotelCategory: HotelCategory)

    fun setBookingCardHotelImage(imageUrl: String)

    fun setBookingCardHotelName(hotelName: String)

    /**
     * Receives a range that DateUtils has already formatted with abbreviated dates.
     */
    fun setBookingCardStayDates(stayDates: String)

    fun setBottomTabVisibility(visible: Boolean)

    /**
     * The presenter passes true exactly when the booking reports itself cancelable.
     */
    fun setButtonState(enabled: Boolean)

    fun setDisplayHomeAsUpEnabled(enabled: Boolean)

    fun setExplanationDetails(details: String)

    fun setExplanationSummary(summary: String)

    fun setSupportActionBar()

    fun showCancellationConfirmationAlertDialog(prompt: CancellationPolicy.CancellationConfirmationPrompt, title: String, message: String)

    /**
     * Receives either the server's result or a failure result built locally from fallback strings.
     */
    fun showCancellationResponse(result: CancellationResponse.Result)

    fun showLoadingIndicator()

    fun trackCancellationButtonClicked(cancellationType: String?, confirmed: Boolean)

    /**
     * The exception is never null when called from the presenter. Failures the backend reports
     * arrive wrapped in a RentaDexException built in place.
     */
    fun trackCancellationFailed(exception: RentaDexException, cancellationType: String?)

    /**
     * Called only when the server's reply has status "success".
     */
    fun trackCancellationSucceeded(cancellationType: String?)
}
