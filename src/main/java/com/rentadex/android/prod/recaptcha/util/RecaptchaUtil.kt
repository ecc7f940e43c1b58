package com.rentadex.android.prod.recaptcha.util

import android.app.Activity
import com.google.android.gms.recaptcha.Recaptcha
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaHandle
import com.rentadex.android.prod.R
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Opens a reCAPTCHA handle for the app's site key and hands it to [recaptchaHandle]; a failure
 * ends the subject with the error.
 */
fun initialize(activity: Activity, recaptchaHandle: BehaviorSubject<RecaptchaHandle>) {
    Recaptcha.getClient(activity)
        .init(activity.getString(R.string.recaptcha_site_key))
        .addOnSuccessListener { recaptchaHandle.onNext(it) }
        .addOnFailureListener { recaptchaHandle.onError(it) }
}

/**
 * Runs [action] with the first handle [recaptchaHandle] gives: the token goes to [success], a
 * failure (of the handle or of the action) to [failure].
 */
fun execute(
    activity: Activity,
    recaptchaHandle: BehaviorSubject<RecaptchaHandle>,
    action: RecaptchaAction,
    success: (String?) -> Unit,
    failure: (Exception) -> Unit
): Disposable {
    return recaptchaHandle.take(1).subscribe({ handle ->
        Recaptcha.getClient(activity)
            .execute(handle, action)
            .addOnSuccessListener { success(it.tokenResult) }
            .addOnFailureListener { failure(it) }
    }, { throwable ->
        failure(throwable as? Exception ?: Exception(throwable))
    })
}

/**
 * Closes the handle [recaptchaHandle] holds, once it has one.
 */
fun destroy(activity: Activity, recaptchaHandle: BehaviorSubject<RecaptchaHandle>): Disposable {
    return recaptchaHandle.take(1).subscribe({ handle ->
        Recaptcha.getClient(activity).close(handle)
    }, { })
}
