package com.rentadex.lib_payments.utilities

import android.content.Context
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.ClientTokenProvider

/**
 * A Braintree client authorized with a client token from the application, which fetches it from
 * the API (RentaDexApplication implements ClientTokenProvider).
 */
internal fun braintreeClient(context: Context): BraintreeClient =
    BraintreeClient(context, context.applicationContext as ClientTokenProvider)
