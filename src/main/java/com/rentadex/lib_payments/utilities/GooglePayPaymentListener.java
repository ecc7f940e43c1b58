package com.rentadex.lib_payments.utilities;

/**
 * Also told whether Google Pay can be used on this device, and of errors while checking.
 */
public interface GooglePayPaymentListener extends PaymentListener {

    void onGooglePayChecked(boolean isAvailable);

    void onGooglePayError(Exception e);
}
