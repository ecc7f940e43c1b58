package com.rentadex.lib_payments.utilities;

import com.rentadex.lib_bug_reporting.model.HTException;
import com.rentadex.lib_payments.model.PaymentNonce;

/**
 * Receives the outcome of tokenizing a payment method with Braintree: the nonce to send to the
 * API, or the error.
 */
public interface PaymentListener {

    void onPaymentError(HTException e);

    void onPaymentMethodNonce(PaymentNonce nonce);
}
