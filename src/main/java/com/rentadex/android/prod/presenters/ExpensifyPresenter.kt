/*
 * Both entry points first check that a booking exists and that the address passes Android's
 * Patterns.EMAIL_ADDRESS. attemptToPrefillEmail tells the view to prefill, to leave the field
 * empty, or that the screen cannot work at all. sendReceipt tells the view that sending has
 * started, then enqueues the v4 request wrapped in DefaultCallback and a
 * ViewSafeOperationCallback. On success it tracks the event and then reports success; on failure
 * it hands the RentaDexException to the view.
 */
package com.rentadex.android.prod.presenters

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.DefaultCallback
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.ViewSafeOperationCallback
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.RentaDexResponse
import com.rentadex.android.prod.model.receipt.SendExpensifyReceiptBody
import com.rentadex.android.prod.views.IExpensifyView

/**
 * Sends a booking's receipt to an Expensify address: prefills the account's address when it is a
 * valid one, checks the one entered and asks the server to send the receipt there.
 */
class ExpensifyPresenter(
    view: IExpensifyView,
    val booking: Booking?,
    val prefilledEmail: String?,
    val apiClient: RentaDexClient,
    val analyticsModel: AnalyticsModel
) : Presenter<IExpensifyView>(view), IExpensifyPresenter {

    fun attemptToPrefillEmail() {
        if (booking == null) {
            view.onInvalidStartConditions()
        } else if (!TextUtils.isEmpty(prefilledEmail) && isValidEmail(prefilledEmail!!)) {
            view.onPrefillEmail(prefilledEmail)
        } else {
            view.onNoEmailPrefill()
        }
    }

    fun sendReceipt(email: String) {
        // The address is checked before the booking, so a bad address with no booking reports
        // onInvalidEmailAddress and never reaches onInvalidStartConditions.
        if (!isValidEmail(email)) {
            view.onInvalidEmailAddress()
            return
        }
        // The view callback's Unit result is what gets returned, so a null booking ends here
        // before any progress is shown.
        val booking = booking ?: return view.onInvalidStartConditions()
        view.onSendingReceipt()
        val callback = object : ViewSafeOperationCallback<RentaDexResponse>(view) {
            override fun onCompleted(result: RentaDexResponse?) {
                // The event is tracked before onSuccess, so it is recorded even if the view's
                // handling of success fails.
                analyticsModel.trackReceiptSent(booking)
                view.onSuccess()
            }

            override fun onError(error: RentaDexException) {
                view.onError(error)
            }
        }
        apiClient.v4Api.sendExpensifyReceipt(booking.id, SendExpensifyReceiptBody(email)).enqueue(DefaultCallback(apiClient, callback))
    }

    /**
     * matches() requires the entire string to fit the pattern, so an address with a trailing space
     * is rejected.
     */
    private fun isValidEmail(email: String) = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** The screen's analytics events, sent with the screen as their owner. */
    class AnalyticsModel(val context: Context) {
        fun trackReceiptSent(booking: Booking) {
            Analytics.track("active_booking.expensify.sent", context, booking)
        }
    }
}
