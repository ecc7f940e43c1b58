/*
 * Observes a sign-up request and records its outcome. A failure is tracked with an empty email and
 * shown as a hold failure. A success is tracked, cast to Customer for new-account tracking with
 * the session's perks status, and recorded as a signup action with Branch.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

import io.branch.referral.Branch

class SignUpTrackingObserver constructor(private val presenter: OrderSummaryPresenter) :
    HtRecaptchaDisposableSingleObserver<Any>() {
    override fun onError(e: RentaDexException) {
        Analytics.trackWithEmail(
            presenter.view!!.context,
            "app.user.signup.failed",
            ""
        )
        presenter.view!!.onPlaceHoldFailure(e.message)
    }

    override fun onSuccess(customer: Any) {
        Analytics.trackWithEmail(
            presenter.view!!.context,
            "app.user.signup.succeeded",
            null
        )
        Analytics.trackNewAccount(
            presenter.view!!.context, customer as Customer,
            presenter.session.mPerksStatus
        )
        Branch.getAutoInstance(
            presenter.view!!.context!!.applicationContext,
            true
        )
            .userCompletedAction("signup", null as org.json.JSONObject?)
    }
}
