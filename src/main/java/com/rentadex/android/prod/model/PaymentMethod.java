/*
 * Payment methods with lookups to a drawable and a string resource, plus a mapping from a
 * PaymentType's type string to a method. ANDROID_PAY and PAY_WITH_GOOGLE share the Google Pay icon
 * and label, and both satisfy isPayWithGoogle.
 */
package com.rentadex.android.prod.model;

import com.rentadex.android.prod.R;

public enum PaymentMethod {
  DEFAULT,
  CREDIT_CARD,
  @Deprecated
  ANDROID_PAY,
  PAY_WITH_GOOGLE,
  PAYPAL;

  /**
   * What DEFAULT and the Google methods read back as: the card, the method that has an icon and
   * a label (DEFAULT has neither).
   */
  public static final PaymentMethod defaultMethod = CREDIT_CARD;

  public boolean isPayWithGoogle() {
    return this == PAY_WITH_GOOGLE || this == ANDROID_PAY;
  }

  public static int getIconForPaymentMethod(PaymentMethod paymentMethod) {
    // DEFAULT falls to the default branch and throws; a null argument throws NullPointerException
    // from the switch itself.
    switch (paymentMethod) {
      case CREDIT_CARD:
        return R.drawable.credit_card_blue;

      case ANDROID_PAY:
      case PAY_WITH_GOOGLE:
        return R.drawable.pay_with_google_mark;

      case PAYPAL:
        return R.drawable.ic_paypal_logo;

      default:
        throw new IllegalArgumentException("Must define all payment methods");
    }
  }

  /**
   * Covers the same cases as the icon lookup; keep the two switches in step when adding a method.
   */
  public static int getLabelForPaymentMethod(PaymentMethod paymentMethod) {
    switch (paymentMethod) {
      case CREDIT_CARD:
        return R.string.credit_card;

      case ANDROID_PAY:
      case PAY_WITH_GOOGLE:
        return R.string.google_pay;
      case PAYPAL:
        return R.string.paypal;
      default:
        throw new IllegalArgumentException("Must define all payment methods");
    }
  }

  public static PaymentMethod getPaymentMethodFromPaymentType(PaymentType paymentType) {
    if (paymentType == null) {
      return null;
    }
    // A null type string throws NullPointerException. "AndroidPay" yields PAY_WITH_GOOGLE, never
    // ANDROID_PAY, and an unknown string returns null, just as a null paymentType does.
    switch (paymentType.getType()) {
      case "CreditCard":
        return PaymentMethod.CREDIT_CARD;
      case "PayPalAccount":
        return PaymentMethod.PAYPAL;
      case "AndroidPay":
        return PaymentMethod.PAY_WITH_GOOGLE;

      default:
        return null;
    }
  }
}
