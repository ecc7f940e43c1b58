/*
 * Models a payment card in two forms. One form is a stored card from the server, mapped by Gson
 * with its token, masked number, expiry, type and default flag. The other is a card the user
 * enters through the constructor, with full number, CVV and holder name. isExpired defers to the
 * shared validation utility, and getAbbreviatedType turns the server's card type into a short
 * label.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;
import com.rentadex.android.prod.api.exception.InvalidCreditCardException;
import com.rentadex.android.prod.util.CreditCardValidationUtils;
import com.rentadex.android.prod.util.LogUtils;

import java.io.Serializable;

public class CreditCard implements Serializable {
    
    private static final long serialVersionUID = 4446520509938487671L;
    
    @SerializedName("id")
    private String id;
    @SerializedName("braintree_token")
    private String braintreeToken;
    @SerializedName("masked_number")
    private String maskedNumber;
    /**
     * Declared as Integer, so a card from JSON without an expiry keeps null here.
     */
    @SerializedName("expiration_month")
    private Integer expirationMonth;
    @SerializedName("expiration_year")
    private Integer expirationYear;
    @SerializedName("card_type")
    private String cardType;
    @SerializedName("last_4")
    private String lastFourNumbers;
    @SerializedName("default")
    private boolean isDefault;

    /**
     * These fields have no SerializedName, so Gson would use the Java field names as keys. The
     * constructor is the path shown that fills them.
     */
    private String fullNumber;
    private String cardholderName;
    private String cvv;
    private boolean mIsDebug;
    
    /**
     * The int month and year are boxed into the Integer fields, so cards built here always have an
     * expiry.
     */
    public CreditCard(String cardholderName, String fullCardNumber, String cvv, int expirationMonth, int expirationYear) {
        this.cardholderName = cardholderName;
        this.fullNumber = fullCardNumber;
        this.cvv = cvv;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
    }
    
    public String getBraintreeToken(){
        return this.braintreeToken;
    }
    
    public String getId() {
        return id;
    }

    public void setBraintreeToken(String braintreeToken) {
        this.braintreeToken = braintreeToken;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public void setMaskedNumber(String maskedNumber) {
        this.maskedNumber = maskedNumber;
    }

    public Integer getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(Integer expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public Integer getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(Integer expirationYear) {
        this.expirationYear = expirationYear;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getLastFourNumbers() {
        return lastFourNumbers;
    }

    public void setLastFourNumbers(String lastFourNumbers) {
        this.lastFourNumbers = lastFourNumbers;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Builds a new validator on each call. Any InvalidCreditCardException it throws is logged and
     * counted as expired, so every date the validator rejects yields true, not only past dates.
     */
    public boolean isExpired() {
        boolean isExpired = false;

        try {
            CreditCardValidationUtils creditCardValidationService = new CreditCardValidationUtils();
            creditCardValidationService.validateExpirationDate(expirationMonth, expirationYear);

        } catch (InvalidCreditCardException e) {
            LogUtils.error(e);
            isExpired = true;
        }

        return isExpired;
    }


    /**
     * Matching is exact and case-sensitive. "MasterCard" gives "MC", "Discover" gives "DC", "Visa"
     * is returned unchanged, and null or any other value gives "Card".
     */
    public String getAbbreviatedType() {
        if ("MasterCard".equals(cardType)) {
            return "MC";
        } else if ("American Express".equals(cardType)) {
            return "AMEX";
        } else if ("Discover".equals(cardType)) {
            return "DC";
        } else if ("Visa".equals(cardType)) {
            return "Visa";
        } else {
            return "Card";
        }
    }

    public String getCvv() {
        return cvv;
    }
    public String getFullNumber() {
        return fullNumber;
    }
    public String getCardholderName() {
        return cardholderName;
    }
}
