// Stand-in for com.google.android.gms.recaptcha.Recaptcha (play-services-recaptcha, not served):
// gives the client that makes reCAPTCHA tokens.
package com.google.android.gms.recaptcha;

import android.app.Activity;

public final class Recaptcha {
    private Recaptcha() {
    }

    public static RecaptchaClient getClient(Activity activity) {
        return new RecaptchaClient();
    }
}
