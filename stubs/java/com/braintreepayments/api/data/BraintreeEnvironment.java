// Stand-in for com.braintreepayments.api.data.BraintreeEnvironment (Braintree v1 data collector,
// not served): the environment the device data is for.
package com.braintreepayments.api.data;

public enum BraintreeEnvironment {
    PRODUCTION
}
