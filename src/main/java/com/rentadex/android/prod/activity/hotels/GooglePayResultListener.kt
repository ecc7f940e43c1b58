package com.rentadex.android.prod.activity.hotels

import com.braintreepayments.api.GooglePayOnActivityResultCallback
import com.braintreepayments.api.PaymentMethodNonce
import com.rentadex.lib_payments.model.PaymentNonce
import com.rentadex.lib_payments.utilities.GooglePayPaymentUtil

/**
 * The Google Pay sheet's result on the order summary: the nonce, or the error, goes to the payment
 * util's listener (the order summary's presenter).
 */
class GooglePayResultListener(private val googlePayPaymentUtil: GooglePayPaymentUtil) : GooglePayOnActivityResultCallback {
    override fun onResult(paymentMethodNonce: PaymentMethodNonce?, error: Exception?) {
        val listener = googlePayPaymentUtil.listener ?: return
        if (paymentMethodNonce != null) {
            listener.onPaymentMethodNonce(PaymentNonce(paymentMethodNonce))
        } else if (error != null) {
            listener.onGooglePayError(error)
        }
    }
}
