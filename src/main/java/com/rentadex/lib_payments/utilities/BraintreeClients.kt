package com.rentadex.lib_payments.utilities

import android.content.Context
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.ClientTokenCallback
import com.braintreepayments.api.ClientTokenProvider

/**
 * A Braintree client authorized with a client token from the application, which fetches it from
 * the API (the application implements ClientTokenProvider). Without one, every Braintree call
 * fails with the exception below, which reaches the payment listeners as a payment error.
 */
internal fun braintreeClient(context: Context): BraintreeClient =
    BraintreeClient(context, ApplicationClientTokenProvider(context.applicationContext))

private class ApplicationClientTokenProvider(private val appContext: Context) : ClientTokenProvider {

    override fun getClientToken(callback: ClientTokenCallback) {
        val provider = appContext as? ClientTokenProvider
        if (provider != null) {
            provider.getClientToken(callback)
        } else {
            callback.onFailure(IllegalStateException("The application provides no Braintree client token"))
        }
    }
}
