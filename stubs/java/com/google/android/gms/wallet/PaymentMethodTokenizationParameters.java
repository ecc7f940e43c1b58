// Stand-in for com.google.android.gms.wallet.PaymentMethodTokenizationParameters
// (play-services-wallet, not served): the gateway parameters that Braintree v1's stand-in gives.
package com.google.android.gms.wallet;

import android.os.Bundle;

public final class PaymentMethodTokenizationParameters {
    private final Bundle parameters;

    private PaymentMethodTokenizationParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Bundle getParameters() {
        return new Bundle(parameters);
    }

    public static final class Builder {
        private final Bundle parameters = new Bundle();

        private Builder() {
        }

        public Builder addParameter(String name, String value) {
            parameters.putString(name, value);
            return this;
        }

        public PaymentMethodTokenizationParameters build() {
            return new PaymentMethodTokenizationParameters(parameters);
        }
    }
}
