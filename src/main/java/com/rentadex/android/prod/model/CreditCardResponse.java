/*
 * A response wrapper that holds the card from the credit_card JSON key. toString prints the nested
 * card's toString, or "null" when the key was absent.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

public class CreditCardResponse extends RentaDexResponse {

    @SerializedName("credit_card")
    private CreditCard creditCard;

    public CreditCardResponse() {
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    @Override
    public String toString() {
        return "BrainTreeResponse [creditCard=" + creditCard + "]";
    }


}
