/*
 * Ties each reCAPTCHA action kind to a versioned path string in type.
 */
package com.rentadex.android.prod.recaptcha.model

enum class HTRecaptchaActionType(val type: String) {
    CREDIT_CARD("v4/payment_methods/create"),
    SIGN_UP("v5/customers/signup"),
    SIGN_IN("v5/customers/signin")
}
