/*
 * Adapts a Kotlin lambda to Braintree's DataCollectorCallback, passing the response and the
 * exception through unchanged.
 */
package com.rentadex.lib_fraud

import com.braintreepayments.api.DataCollectorCallback

internal class FraudRepoCallback constructor(private val callback: (String?, Exception?) -> Unit) : DataCollectorCallback {
    override fun onResult(response: String?, exception: Exception?) {
        callback.invoke(response, exception)
    }
}
