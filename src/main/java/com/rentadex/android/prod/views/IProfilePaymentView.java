/*
 * Extends IBaseView with a payment selection list for profiles. The view supplies state through
 * getCachedCustomer, getCurrentlyCheckedItem, hasNetworkConnection, hasSignedInAccount and
 * getString. It takes commands to select or deselect rows, show headers, dialogs and progress, and
 * start PayPal or add-card flows.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.activity.profiles.model.PaymentItem;
import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.model.PaymentType;

import java.util.ArrayList;

public interface IProfilePaymentView extends IBaseView {
    void deselectView(int position);

    Customer getCachedCustomer();

    PaymentItem getCurrentlyCheckedItem();

    String getString(int resId);

    boolean hasNetworkConnection();

    boolean hasSignedInAccount();

    void hideProgressDialog();

    void selectView(int position, PaymentItem paymentItem);

    void setHeaderText(String text);

    void setPaymentItems(ArrayList items);

    void setSecondaryHeaderText(String text);

    void shouldShowHeaderContainer(boolean show);

    void showErrorDialog(String title, String message);

    void showLoadingDialog();

    void startAddPayPal();

    /**
     * Adding a card starts in two forms: this one for an existing team, given its teamId, and
     * startNewTeamAddCreditCardActivityForResult, which takes no argument.
     */
    void startExistingTeamAddCreditCardActivityForResult(String teamId);

    void startNewTeamAddCreditCardActivityForResult();

    void trackPaymentEventWithSource(String event, String source);

    void trackPaymentSubmitted(PaymentType paymentType);

    void trackPaymentViewed();

    void updateCachedCustomer(Customer customer);

    void updateLastChosenItem(PaymentItem paymentItem);
}
