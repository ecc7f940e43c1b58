// Stand-in for com.google.android.gms.recaptcha.RecaptchaResultData (play-services-recaptcha, not
// served): the token of an executed action.
package com.google.android.gms.recaptcha;

public final class RecaptchaResultData {
    private final String tokenResult;

    RecaptchaResultData(String tokenResult) {
        this.tokenResult = tokenResult;
    }

    public String getTokenResult() {
        return tokenResult;
    }
}
