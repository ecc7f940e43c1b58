package com.rentadex.lib_payments.utilities

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.GooglePayRequest
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants
import com.rentadex.lib_bug_reporting.model.HTException
import java.util.Locale

/**
 * Google Pay through Braintree: whether it can be used on this device, and the payment sheet
 * for an amount. The activity receives the sheet's result and hands it to [googlePayClient].
 */
class GooglePayPaymentUtil(private val activity: FragmentActivity) : LifecycleObserver {

    /**
     * Null once the activity is destroyed.
     */
    var googlePayClient: GooglePayClient? = GooglePayClient(braintreeClient(activity))
        private set

    var listener: GooglePayPaymentListener? = null

    /**
     * Asks whether Google Pay is ready. With a [callback] the answer goes there (the error, if
     * any, as an HTException); without one it goes to [listener].
     */
    @JvmOverloads
    fun checkIfGooglePayIsAvailable(callback: ((Boolean, HTException?) -> Unit)? = null) {
        val client = googlePayClient ?: return
        client.isReadyToPay(activity) { isReady, error ->
            if (callback != null) {
                callback(isReady, error?.let { HTException(it) })
            } else {
                val listener = listener ?: return@isReadyToPay
                if (error != null) listener.onGooglePayError(error) else listener.onGooglePayChecked(isReady)
            }
        }
    }

    /**
     * Opens the Google Pay sheet for [amount] in [currency] (an ISO 4217 code).
     */
    fun startGooglePayFlow(amount: Double, currency: String) {
        val client = googlePayClient ?: return
        val request = GooglePayRequest().apply {
            transactionInfo = TransactionInfo.newBuilder()
                .setTotalPrice(String.format(Locale.US, "%.2f", amount))
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .setCurrencyCode(currency)
                .build()
            isBillingAddressRequired = false
        }
        client.requestPayment(activity, request) { error ->
            if (error != null) listener?.onGooglePayError(error)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        listener = null
        googlePayClient = null
    }
}
