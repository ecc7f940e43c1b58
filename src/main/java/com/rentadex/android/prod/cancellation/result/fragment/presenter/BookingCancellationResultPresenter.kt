package com.rentadex.android.prod.cancellation.result.fragment.presenter

import androidx.lifecycle.LifecycleObserver
import com.rentadex.android.prod.R
import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.cancellation.result.fragment.presentation.BookingCancellationResultPresentation
import com.rentadex.android.prod.model.CancellationResponse

/**
 * Holds the view and the cancellation result, which may be null.
 */
class BookingCancellationResultPresenter(
        view: BookingCancellationResultPresentation,
        val result: CancellationResponse.Result?,
) : Presenter<BookingCancellationResultPresentation>(view), LifecycleObserver {

    private val succeeded get() = result?.status == "success"

    /** Shows the outcome: the server's message and details, a success or error icon, and where the button leads. */
    fun onViewCreated() {
        val presentation = view
        presentation.setTitle(result?.message
            ?: presentation.getString(R.string.cancellations_delete_booking_error_fallback_title) ?: "")
        presentation.setDescription(result?.details
            ?: if (succeeded) "" else presentation.getString(R.string.cancellations_delete_booking_error_fallback_details) ?: "")
        presentation.setStatusIcon(if (succeeded) R.drawable.ic_check else R.drawable.biz_bookers_generic_error)
        presentation.setButtonLabel(if (succeeded) R.string.booking_cancellation_result_done
            else R.string.booking_cancellation_result_contact_support)
    }

    fun onActivityCreated() {
        view.setSupportActionBar()
    }

    /** After a cancellation the button goes back to the bookings list; after a failure, to support. */
    fun onCtaButtonPressed() {
        if (succeeded) view.navigateToBookingsList() else view.navigateToSupport()
    }

    /** Back after a cancellation also returns to the bookings list, whose booking is gone. */
    fun onBackButtonPressed() {
        if (succeeded) view.navigateToBookingsList() else view.popBackStack()
    }
}
