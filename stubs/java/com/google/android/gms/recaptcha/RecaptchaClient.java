// Stand-in for com.google.android.gms.recaptcha.RecaptchaClient (play-services-recaptcha, not
// served). reCAPTCHA's servers are not called: execute makes the token on this device, from the
// site key, the action's name and a random part, and the program sends it to its own server.
package com.google.android.gms.recaptcha;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class RecaptchaClient {
    RecaptchaClient() {
    }

    public Task<RecaptchaHandle> init(String siteKey) {
        return Tasks.forResult(new RecaptchaHandle(siteKey));
    }

    public Task<RecaptchaResultData> execute(RecaptchaHandle handle, RecaptchaAction action) {
        if (handle.closed) {
            return Tasks.forException(new IllegalStateException("reCAPTCHA handle is closed"));
        }
        String token = handle.getSiteKey() + ":" + action.actionType.name + ":" + UUID.randomUUID();
        return Tasks.forResult(new RecaptchaResultData(token));
    }

    public Task<Boolean> close(RecaptchaHandle handle) {
        boolean wasOpen = !handle.closed;
        handle.closed = true;
        return Tasks.forResult(wasOpen);
    }
}
