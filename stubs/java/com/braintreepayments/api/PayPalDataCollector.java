// Stand-in for com.braintreepayments.api.PayPalDataCollector (braintree paypal-data-collector, a
// wrapper of PayPal's Magnes device-risk SDK; not in the build's repository). Only what
// DataCollector (data-collector 4.26.0) calls: a client metadata id for the device data, here a new
// random id as Magnes gives one per risk session; nothing is sent to PayPal.
package com.braintreepayments.api;

import android.content.Context;

import java.util.UUID;

public class PayPalDataCollector {

    PayPalDataCollector(BraintreeClient braintreeClient) {
    }

    String getClientMetadataId(Context context, Configuration configuration) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
