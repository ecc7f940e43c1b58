/*
 * Extends IBaseView with loading-indicator control and outcome callbacks for adding, deleting and
 * defaulting payment types.
 */
package com.rentadex.android.prod.views;

public interface ICreditCardAdminView extends IBaseView {
    void authorizePayPalAccount();

    /**
     * getSource is the only member here that returns a value.
     */
    String getSource();

    void hideLoadingIndicator();

    void hidePayWithGoogle();

    void onAddingPaymentType();

    void onDefaultPaymentTypeFailed();

    void onDefaultPaymentTypeSet();

    void onDeletePaymentTypeFailed(String errorMessage);

    void onNoConnection();

    void onPaymentTypeAdded();

    void onPaymentTypeDeleted();

    void showErrorDialog(String message);

    void showLoadingIndicator();
}
