/*
 * Gson request body for adding a payment method, with snake_case JSON keys; the constructor copies
 * each value from a Builder whose public fields the caller fills first.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

public class AddPaymentBody {
    @SerializedName("customer_team_profile_id")
    String customerTeamProfileId;

    @SerializedName("make_default")
    boolean isDefault;

    @SerializedName("payment_method_nonce")
    String paymentMethodNonce;


    public AddPaymentBody(Builder builder) {
        this.customerTeamProfileId = builder.customerTeamProfileId;
        this.isDefault = builder.isDefault;
        this.paymentMethodNonce = builder.paymentMethodNonce;
    }

    public static class Builder {
        public String customerTeamProfileId;
        /**
         * New methods are made the default unless the caller sets this to false.
         */
        public boolean isDefault = true;
        public String paymentMethodNonce;

    }
}
