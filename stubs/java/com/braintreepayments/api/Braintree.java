// Stand-in for com.braintreepayments.api.Braintree, the v1 Braintree client (braintree 1.x is not
// served; the v4 artifacts have no class of this name). Setup keeps the client token; Android Pay
// is not available here, so a full-wallet response yields no nonce and the error listeners hear why.
package com.braintreepayments.api;

import android.content.Context;
import android.content.Intent;

import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;

import java.util.ArrayList;
import java.util.List;

public final class Braintree {
    private final String clientToken;
    private final List<Listener> listeners = new ArrayList<>();

    private Braintree(String clientToken) {
        this.clientToken = clientToken;
    }

    public static void setup(Context context, String clientToken, BraintreeSetupFinishedListener listener) {
        if (clientToken == null || clientToken.isEmpty()) {
            listener.onBraintreeSetupFinished(false, null, "No client token", new IllegalArgumentException("No client token"));
        } else {
            listener.onBraintreeSetupFinished(true, new Braintree(clientToken), null, null);
        }
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public PaymentMethodTokenizationParameters getAndroidPayTokenizationParameters() {
        return PaymentMethodTokenizationParameters.newBuilder()
                .addParameter("gateway", "braintree")
                .addParameter("braintree:clientToken", clientToken)
                .build();
    }

    public void getNonceFromAndroidPayFullWalletResponse(int resultCode, Intent data) {
        Exception error = new UnsupportedOperationException("Android Pay is not available");
        List<Listener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (Listener listener : current) {
            if (listener instanceof ErrorListener) {
                ((ErrorListener) listener).onUnrecoverableError(error);
            }
        }
    }

    public interface Listener {
    }

    public interface BraintreeSetupFinishedListener {
        void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree, String errorMessage, Exception exception);
    }

    public interface ErrorListener extends Listener {
        void onUnrecoverableError(Throwable throwable);

        void onRecoverableError(ErrorWithResponse error);
    }

    public interface PaymentMethodNonceListener extends Listener {
        void onPaymentMethodNonce(String paymentMethodNonce);
    }
}
