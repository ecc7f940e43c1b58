package com.rentadex.lib_payments.utilities;

/**
 * Also told when the user leaves the PayPal flow without approving.
 */
public interface PayPalPaymentListener extends PaymentListener {

    void onPayPalCancelled();
}
