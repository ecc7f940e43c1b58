/*
 * Handles the result of a Smart Lock credential request on the splash screen. A stored password
 * credential signs the user in through the auth repository on the IO scheduler, and
 * SplashSignInObserver receives the outcome on the main thread. A failed request falls back to
 * loginWithShortToken.
 */
package com.rentadex.android.prod.activity

import com.google.android.gms.auth.api.credentials.CredentialRequestResult
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.rentadex.android.prod.metrics.Analytics
import io.reactivex.android.schedulers.AndroidSchedulers

class SmartLockResultCallback(private val activity: SplashActivity) :
    ResultCallback<Result> {
    override fun onResult(result: Result) {
        // The cast requires a CredentialRequestResult, so any other Result type throws.
        val credentialRequestResult = result as CredentialRequestResult
        if (credentialRequestResult.status.isSuccess) {
            // Successfully read the credential
            val credential =
                credentialRequestResult.credential
            // Only password credentials have no account type
            if (credential.accountType == null) {
                // Sign-in starts only when disposableManager is non-null. A successful credential
                // that has an account type leads to neither sign-in nor the fallback.
                activity.disposableManager?.add(
                    activity
                        .authRepo
                        .signIn(
                            credential.id,
                            credential.password,
                            activity.runtimeInformation.mAndroidId,
                            null,
                            null
                        )
                        .subscribeOn(activity.rentaDexSchedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(
                            SplashSignInObserver(
                                activity
                            )
                        )
                )
                Analytics.track(activity, "app.user.signin.smartlock")
            }
        } else {
            // Any unsuccessful status, including cancellation, takes the short-token login path.
            activity.loginWithShortToken()
        }
    }
}
