/*
 * Maps a PaymentType to a logo drawable and to several display strings. The choice depends on the
 * payment type string ("CreditCard", "PayPalAccount") and the card brand string. The richer
 * display methods build on getDisplayString, so changing its output changes theirs too.
 */
package com.rentadex.android.prod.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.PatternMatcher;

import androidx.core.content.ContextCompat;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.PaymentType;

/**
 * Helper class from which to acquire credit card display strings and logo images.
 *
 */
public final class CreditCardHelper {

    /**
     * Matches card type strings that begin with the Apple Pay prefix; used on receipts to show
     * that text as is.
     */
    public static final PatternMatcher APPLE_PAY_MATCHER = new PatternMatcher("Apple Pay -", PatternMatcher.PATTERN_PREFIX);

    /**
     * Returns {@link Drawable} containing appropriate logo for the given payment type.
     */
    public static Drawable getPaymentLogo(Context context, PaymentType paymentType) {
        // -1 marks that nothing matched. PayPal is checked first by payment type, and brands are
        // checked by card type. Any unknown brand returns null rather than a default logo.
        int resourceId = -1;
        String creditCardType = paymentType.getCardType();

        if ("PayPalAccount".equals(paymentType.getType())) {
            resourceId = R.drawable.ic_paypal;
        } else if ("MasterCard".equals(creditCardType)) {
            resourceId = R.drawable.ic_mastercard;
        } else if ("American Express".equals(creditCardType)) {
            resourceId = R.drawable.ic_amex;
        } else if ("Discover".equals(creditCardType)) {
            resourceId = R.drawable.ic_discover;
        } else if ("Visa".equals(creditCardType)) {
            resourceId = R.drawable.ic_visa;
        } else if ("JCB".equals(creditCardType)) {
            resourceId = R.drawable.ic_jcb;
        }

        if (resourceId != -1) {
            return ContextCompat.getDrawable(context, resourceId);
        }
        return null;
    }

    /**
     * Returns the card type and last four numbers for credit cards, otherwise the account email.
     */
    public static String getDisplayString(Context context, PaymentType paymentType) {
        // Any payment type other than CreditCard falls back to the account email, which may itself
        // be null.
        if ("CreditCard".equals(paymentType.getType())) {
            return context.getString(R.string.credit_card_display_string, paymentType.getAbbreviatedType(), paymentType.getLastFourNumbers());
        } else {
            return paymentType.getEmail();
        }
    }

    /**
     * The display string followed by the card's expiration month and year, for an expired card.
     */
    public static String getDisplayStringWithExpiration(Context context, PaymentType paymentType) {
        // Month and year are turned into plain strings, so month 3 appears as "3" with no leading
        // zero.
        String expiration = context.getString(R.string.credit_card_expiration_display_string,
                String.valueOf(paymentType.getExpirationMonth()), String.valueOf(paymentType.getExpirationYear()));
        return context.getString(R.string.credit_card_display_string_with_expiration, getDisplayString(context, paymentType), expiration);
    }

    /**
     * Same as getDisplayString but with appropriate payment method prefix.
     */
    public static String getDisplayStringWithPaymentMethodPrefix(Context context, PaymentType paymentType) {
        // A switch on a String throws NullPointerException when the type is null. Types other than
        // the two listed return null.
        switch (paymentType.getType()) {
            case "CreditCard":
                return context.getString(R.string.credit_card_display_string, paymentType.getAbbreviatedType(), paymentType.getLastFourNumbers());
            case "PayPalAccount":
                return context.getString(R.string.paypal_payment_display_format, getDisplayString(context, paymentType));
        }
        return null;
    }

    /**
     * Returns the display string shown on a booking receipt.
     */
    public static String getDisplayStringForBookingReceipt(Context context, PaymentType paymentType) {
        String creditCardNumber;
        // The Apple Pay check runs first, on the card type, so it takes precedence over the
        // CreditCard branch.
        if (APPLE_PAY_MATCHER.match(paymentType.getCardType())) {
            creditCardNumber = paymentType.getCardType();
        } else if ("CreditCard".equals(paymentType.getType())) {
            // Without a Braintree token, the full card type and the masked last four digits are
            // shown. With a token, the abbreviated form from getDisplayString is used.
            if (paymentType.getBraintreeToken() == null) {
                // Show something like this "Visa xxx-1111"
                String cardType = paymentType.getCardType();
                creditCardNumber = cardType + " xxx-" + paymentType.getLastFourNumbers();
            } else {
                creditCardNumber = getDisplayString(context, paymentType);
            }
        } else if ("PayPalAccount".equals(paymentType.getType())) {
            creditCardNumber = context.getString(R.string.paypal_payment_display_format, getDisplayString(context, paymentType));
        } else {
            // Unknown types yield an empty string here, not null as in
            // getDisplayStringWithPaymentMethodPrefix.
            creditCardNumber = "";
        }
        return creditCardNumber;
    }
}
