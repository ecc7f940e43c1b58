/*
 * Extends IBaseView with receipt-sending outcome callbacks, where only onPrefillEmail carries
 * data: an email string.
 */
package com.rentadex.android.prod.views;

public interface IExpensifyView extends IBaseView {
    void onInvalidEmailAddress();

    void onInvalidStartConditions();

    void onNoEmailPrefill();

    void onPrefillEmail(String email);

    void onSendingReceipt();

    void onSuccess();
}
