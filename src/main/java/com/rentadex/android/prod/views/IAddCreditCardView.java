/*
 * Declares what a card-entry view implements on top of IBaseView. It covers input formatting and
 * moving focus out of the card field, brand icons, showing postal code and country, loading and
 * error reporting, and navigation to card scanning or the country picker. Success delivers a
 * PaymentType, while a failure arrives as a message string or a RentaDexException.
 */
package com.rentadex.android.prod.views;

import android.graphics.Bitmap;
import android.text.Editable;

import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.model.Country;
import com.rentadex.android.prod.model.PaymentType;
import com.rentadex.lib_payments.model.PaymentNonce;

public interface IAddCreditCardView extends IBaseView {
    /**
     * Receives the live Editable, a mutable text buffer, together with an int array of positions.
     */
    void addCreditCardFormatting(Editable editable, int[] spacePositions);

    void advanceFromCreditCardInputField();

    void dismissLoadingDialog();

    void displayAmexCard(int cardIconRes);

    void displayDefaultCreditCard(int cardIconRes);

    /**
     * Fraud failures keep the whole RentaDexException, while onAddCreditCardFailed receives only a
     * message string.
     */
    void displayFraudError(RentaDexException rentaDexException);

    void displayNoInternetWarning();

    void displayPostalCode();

    void generateRecaptchaToken(PaymentNonce paymentNonce);

    void goToCardScanScreen();

    void goToCountryPicker(Country country);

    void hideCardScanAction();

    void hidePostalCode();

    void onAddCreditCardFailed(String errorMessage);

    void onCreditCardAdded(PaymentType paymentType);

    void onInvalidState();

    void onPerformingAddCreditCard();

    void onSettingsUpdateCompleted();

    void showErrorDialog(String title, String message);

    void trackRecaptchaEvent(String eventName, String message, Throwable error);

    void updateCountryFlag(Bitmap bitmap);

    void updatePostalCodeCountry(Bitmap bitmap);
}
