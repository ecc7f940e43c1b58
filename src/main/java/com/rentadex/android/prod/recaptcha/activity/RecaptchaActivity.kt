/*
 * Gives each activity one reCAPTCHA handle. onCreate starts opening it, executeRecaptchaAction
 * waits for it and runs an action, and onDestroy drops pending executions and closes it. Actions
 * requested before the handle exists run once it arrives.
 */
package com.rentadex.android.prod.recaptcha.activity

import android.os.Bundle
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaHandle
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.recaptcha.util.destroy
import com.rentadex.android.prod.recaptcha.util.execute
import com.rentadex.android.prod.recaptcha.util.initialize
import com.rentadex.lib_floodgate.util.FeatureFlag
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Base for reCAPTCHA-protected screens, as RecaptchaFragment is for fragments.
 */
abstract class RecaptchaActivity : RentaDexActivity() {
    /**
     * A BehaviorSubject replays its latest handle, so later executions reuse the same one.
     */
    val recaptchaHandle = BehaviorSubject.create<RecaptchaHandle>()
    val recaptchaDisposables = CompositeDisposable()

    fun executeRecaptchaAction(
        action: RecaptchaAction,
        success: (String?) -> Unit,
        failure: (Exception) -> Unit) {
        // With the flag off, success runs at once with a null token.
        if (!FeatureFlag.RECAPTCHA_FLAG.isFeatureFlagOn()) {
            success(null)
            return
        }
        recaptchaDisposables.add(execute(this, recaptchaHandle, action, {
            // Results that arrive while the activity is finishing are dropped, in both the success
            // and the failure case.
            if (!isFinishing) success(it)
        }, {
            if (!isFinishing) failure(it)
        }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize(this, recaptchaHandle)
    }

    override fun onDestroy() {
        // Pending executions are disposed first; destroy then closes the handle if one was opened.
        recaptchaDisposables.clear()
        destroy(this, recaptchaHandle)
        super.onDestroy()
    }
}
