package com.rentadex.lib_payments.utilities

import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalVaultRequest
import com.braintreepayments.api.UserCanceledException
import com.rentadex.lib_bug_reporting.model.HTException
import com.rentadex.lib_payments.model.PaymentNonce

/**
 * Adds a PayPal account through Braintree's browser flow. The hosting activity launches the flow
 * and, when the browser returns to it, asks for the result to be sent to [listener].
 */
class PayPalPaymentUtil(private val activity: FragmentActivity) {

    private val braintreeClient = braintreeClient(activity)
    private val payPalClient = PayPalClient(braintreeClient)

    var listener: PayPalPaymentListener? = null

    /**
     * Opens PayPal to approve vaulting the account; a failure to start goes to the listener.
     */
    fun launchPayPalFlow() {
        payPalClient.tokenizePayPalAccount(activity, PayPalVaultRequest()) { error ->
            if (error != null) listener?.onPaymentError(HTException(error))
        }
    }

    /**
     * Delivers the browser flow's result, if there is one: the nonce, a cancellation, or the error.
     */
    fun attemptSendingPayPalResultToCallback() {
        val result = braintreeClient.deliverBrowserSwitchResult(activity) ?: return
        payPalClient.onBrowserSwitchResult(result) { nonce: PayPalAccountNonce?, error: Exception? ->
            val listener = listener ?: return@onBrowserSwitchResult
            when {
                nonce != null -> listener.onPaymentMethodNonce(PaymentNonce(nonce))
                error is UserCanceledException -> listener.onPayPalCancelled()
                else -> listener.onPaymentError(HTException(error ?: IllegalStateException("PayPal returned no account")))
            }
        }
    }
}
