/*
 * Checks a card's expiry month and year; it throws InvalidCreditCardException if either is missing
 * or DateUtils rejects them, and returns normally otherwise.
 */
package com.rentadex.android.prod.util;

import com.rentadex.android.prod.api.exception.InvalidCreditCardException;

public class CreditCardValidationUtils {

    public static void validateExpirationDate(Integer month, Integer year) {
        if (month == null || year == null) {
            throw new InvalidCreditCardException();
        }

        if (!DateUtils.isExpirationDateValid(month, year)) {
            throw new InvalidCreditCardException();
        }
    }

}
