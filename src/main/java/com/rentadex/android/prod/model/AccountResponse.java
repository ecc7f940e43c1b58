/*
 * Holds an account that Gson reads from a response's "customer" key, plus a sign-in source that
 * callers attach afterwards through setSSOSource.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

public class AccountResponse extends RentaDexResponse {

    @SerializedName("customer")
    private Account account;
    /**
     * Stays null until setSSOSource is called, because neither constructor sets it.
     */
    private Account.SSOSource mSource = null;

    public AccountResponse() {
        super();
    }

    public AccountResponse(Account account) {
        super();
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    public Account.SSOSource getSSOSource() {
        return mSource;
    }

    public void setSSOSource(Account.SSOSource source) {
        mSource = source;
    }

    @Override
    public String toString() {
        return "AuthenticationResponse [account=" + account + "]";
    }



}
