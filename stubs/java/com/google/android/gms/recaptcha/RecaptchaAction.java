// Stand-in for com.google.android.gms.recaptcha.RecaptchaAction (play-services-recaptcha, not
// served): an action to verify, with its type, custom name and extra arguments.
package com.google.android.gms.recaptcha;

import android.os.Bundle;

public final class RecaptchaAction {
    final RecaptchaActionType actionType;
    final String customAction;
    final Bundle additionalArgs;
    final String verificationHistoryToken;

    public RecaptchaAction(RecaptchaActionType actionType, String customAction, Bundle additionalArgs, String verificationHistoryToken) {
        this.actionType = actionType;
        this.customAction = customAction;
        this.additionalArgs = additionalArgs;
        this.verificationHistoryToken = verificationHistoryToken;
    }
}
