// Stand-in for com.google.android.gms.recaptcha.RecaptchaActionType (play-services-recaptcha, not
// served): the name of a protected action.
package com.google.android.gms.recaptcha;

public final class RecaptchaActionType {
    final String name;

    public RecaptchaActionType(String name) {
        this.name = name;
    }
}
