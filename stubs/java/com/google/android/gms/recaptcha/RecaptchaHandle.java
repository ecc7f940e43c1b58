// Stand-in for com.google.android.gms.recaptcha.RecaptchaHandle (play-services-recaptcha, not
// served): what RecaptchaClient.init gives for a site key, and execute and close take.
package com.google.android.gms.recaptcha;

public final class RecaptchaHandle {
    private final String siteKey;
    boolean closed;

    RecaptchaHandle(String siteKey) {
        this.siteKey = siteKey;
    }

    public String getSiteKey() {
        return siteKey;
    }
}
