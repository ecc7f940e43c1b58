/*
 * View callbacks for resending a receipt: sending, email prefill or none, invalid input, success.
 */
package com.rentadex.android.prod.views;

public interface IResendReceiptView extends IBaseView {

    void onSendingReceipt();

    void onNoEmailPrefill();

    void onPrefillEmail(String email);

    void displayInvalidEmailWarning();

    void onInvalidStartConditions();

    void onSuccess();
}
