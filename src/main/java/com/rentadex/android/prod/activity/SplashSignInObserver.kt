/*
 * Receives the result of the email sign-in started from the splash screen: success records
 * analytics and an email login before passing the customer to the activity, and failure reports
 * the error code as the event value before passing the exception on.
 */
package com.rentadex.android.prod.activity

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.BranchMetricsUtil

internal class SplashSignInObserver (private val activity: SplashActivity) : HtRecaptchaDisposableSingleObserver<Customer>(1) {

    override fun onSuccess(t: Customer) {
        Analytics.trackExistingAccount(activity, t, activity.session.mPerksStatus)

        BranchMetricsUtil.trackLogin(activity, "email")
        activity.onSignInResponse(t)
    }

    override fun onError(e: RentaDexException) {
        val error = e.code
        Analytics.trackWithHasPassword("app.user.signin.failed", error, activity)
        activity.onError(e)
    }

}
