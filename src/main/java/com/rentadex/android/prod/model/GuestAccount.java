/*
 * Stands in for an account that has only a full name: every credential and payment check answers
 * false and the credit balance is zero, so callers get fixed answers with no stored account data.
 */
package com.rentadex.android.prod.model;

public class GuestAccount extends Account {

    private static final long serialVersionUID = 3159102148318822501L;
    private final String mFullName;

    public GuestAccount(String fullName) {
        mFullName = fullName;
    }

    @Override
    public boolean hasRequiredCredentials() {
        return false;
    }

    @Override
    public String getFullName() {
        return mFullName;
    }

    @Override
    public boolean isDefaultPaymentTypeExpired() {
        return false;
    }

    @Override
    public boolean hasValidDefaultPaymentType() {
        return false;
    }

    @Override
    public int getCreditBalanceInDisplayCurrency() {
        return 0;
    }
}
