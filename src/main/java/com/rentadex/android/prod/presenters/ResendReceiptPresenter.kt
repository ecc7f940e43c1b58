/*
 * Drives the resend-receipt screen. init picks one of three start states: no booking, a prefilled
 * address, or a blank field. onSend checks the trimmed address and posts it for the booking, and
 * the result comes back through a ViewSafeOperationCallback wrapped in a DefaultCallback. onCancel
 * only records analytics, and only when there is a booking.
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
import com.rentadex.android.prod.model.receipt.ResendReceiptBody
import com.rentadex.android.prod.views.IResendReceiptView

/**
 * Re-sends a booking's receipt to an email address: prefills the address it was given, checks
 * the one entered and asks the server to send the receipt there.
 */
class ResendReceiptPresenter(
    view: IResendReceiptView,
    val booking: Booking?,
    val prefilledEmail: String?,
    val apiClient: RentaDexClient,
    val analyticsModel: AnalyticsModel
) : Presenter<IResendReceiptView>(view), IResendReceiptPresenter {

    /** Without a booking there is no receipt to send; otherwise the address is prefilled if known. */
    fun init() {
        if (booking == null) {
            view.onInvalidStartConditions()
        } else if (!TextUtils.isEmpty(prefilledEmail)) {
            view.onPrefillEmail(prefilledEmail!!)
        } else {
            view.onNoEmailPrefill()
        }
    }

    fun onSend(email: String) {
        val address = email.trim()
        if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            view.displayInvalidEmailWarning()
            return
        }
        // The address is checked before the booking, so a bad address only shows the warning, even
        // when there is no booking.
        val booking = booking ?: return view.onInvalidStartConditions()
        view.onSendingReceipt()
        // The callback is built around the view, and onCompleted treats any result as success,
        // even a null one.
        val callback = object : ViewSafeOperationCallback<RentaDexResponse>(view) {
            override fun onCompleted(result: RentaDexResponse?) {
                // The analytics event is recorded before the view hears of success, and only on
                // that path.
                analyticsModel.trackReceiptSent(booking)
                view.onSuccess()
            }

            override fun onError(error: RentaDexException) {
                view.onError(error)
            }
        }
        // The call is queued and runs asynchronously; onSendingReceipt has already been shown by
        // the time it returns.
        apiClient.v4Api.resendReceipt(booking.id, ResendReceiptBody(address)).enqueue(DefaultCallback(apiClient, callback))
    }

    fun onCancel() {
        // Cancelling without a booking records nothing.
        booking?.let { analyticsModel.trackCancelled(it) }
    }

    /** The screen's analytics events, sent with the screen as their owner. */
    class AnalyticsModel(val context: Context) {
        /**
         * Both events send the same fields: the booking, its hotel, and the hotel's market city id
         * and name. Only the event name differs.
         */
        fun trackReceiptSent(booking: Booking) {
            Analytics.track("app.share.booking.receipt.resend.sent", context, booking, booking.hotel,
                booking.hotel.marketCityId, booking.hotel.marketCityName)
        }

        fun trackCancelled(booking: Booking) {
            Analytics.track("app.share.booking.receipt.resend.cancelled", context, booking, booking.hotel,
                booking.hotel.marketCityId, booking.hotel.marketCityName)
        }
    }
}
