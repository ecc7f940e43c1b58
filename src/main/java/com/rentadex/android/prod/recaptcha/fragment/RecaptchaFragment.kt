/*
 * A fragment base class that runs reCAPTCHA actions only when a feature flag is on. It passes its
 * shared handle subject to initialize in onCreate, to execute for each action and to destroy in
 * onDestroy. Each execute subscription joins a CompositeDisposable that onDestroy clears.
 */
package com.rentadex.android.prod.recaptcha.fragment

import android.os.Bundle
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaHandle
import com.rentadex.android.prod.activity.RentaDexFragment
import com.rentadex.android.prod.recaptcha.util.destroy
import com.rentadex.android.prod.recaptcha.util.execute
import com.rentadex.android.prod.recaptcha.util.initialize
import com.rentadex.lib_floodgate.util.FeatureFlag
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

open class RecaptchaFragment : RentaDexFragment() {
    val recaptchaHandle = BehaviorSubject.create<RecaptchaHandle>()
    open val disposableManager = CompositeDisposable()

    fun executeRecaptchaAction(
        action: RecaptchaAction,
        success: (String?) -> Unit,
        failure: (Exception) -> Unit) {
        // When the flag is off, success gets a null token and no reCAPTCHA call is made.
        if (!FeatureFlag.RECAPTCHA_FLAG.isFeatureFlagOn()) {
            success(null)
            return
        }

        // Results are only delivered while the fragment is still attached
        val successCallback: (String?) -> Unit = {
            if (isAdded) {
                success(it)
            }
        }

        val failureCallback: (Exception) -> Unit = {
            if (isAdded) {
                failure(it)
            }
        }

        // With no activity attached, nothing runs and neither callback fires.
        activity?.let {
            val recaptchaSubscription = execute(it, recaptchaHandle, action, successCallback, failureCallback)
            disposableManager.add(recaptchaSubscription)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { fragmentActivity ->
            initialize(fragmentActivity, recaptchaHandle)
        }
    }

    override fun onDestroy() {
        activity?.let { fragmentActivity ->
            destroy(fragmentActivity, recaptchaHandle)
        }

        // clear() disposes pending executions but keeps the container usable.
        disposableManager.clear()
        super.onDestroy()
    }
}
