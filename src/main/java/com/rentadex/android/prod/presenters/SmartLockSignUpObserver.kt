/*
 * Handles the result of a SmartLock sign-up. A failure is tracked with the SmartLock source and
 * shown as a hold failure. A success tracks and identifies the user and records a login, then
 * fetches the "me" customer. When that customer arrives, it is saved to the session, bookings and
 * the hotel list are flagged for refresh, and the new account is passed to the presenter, which
 * then re-runs its hold and update methods.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.ViewSafeOperationCallback
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.BranchMetricsUtil

class SmartLockSignUpObserver constructor(private val presenter: OrderSummaryPresenter) :
    HtRecaptchaDisposableSingleObserver<Any>() {
    override fun onError(e: RentaDexException) {
        Analytics.track(
            "app.user.signup.failed",
            presenter.view!!.context,
            Account.SSOSource.SMART_LOCK
        )
        presenter.view!!.onPlaceHoldFailure(e.message)
    }

    override fun onSuccess(o: Any) {
        val customer = o as Customer
        Analytics.track(
            "app.user.signup.succeeded", presenter.view!!.context,
            Account.SSOSource.SMART_LOCK
        )
        Analytics.identifyUser(
            presenter.view!!.context, customer,
            presenter.session.mPerksStatus
        )
        BranchMetricsUtil.trackLogin(
            presenter.view!!.context,
            "smart_lock"
        )
        presenter.mApi.getCustomer(
            "me",
            object : ViewSafeOperationCallback<Any?>(presenter.view) {
                override fun onCompleted(o: Any?) {
                    // The customer must be saved before the account is read, because mAccount is
                    // taken from session.account.
                    presenter.session.saveCustomer(o as Customer)
                    presenter.session.shouldRefreshBookings = true
                    presenter.session.shouldForceLoadHotelList = true
                    val account = presenter.session.account
                    presenter.view!!.onSignInSuccess(customer)
                    presenter.mAccount = account
                    presenter.view!!.displayCurrencyUpdated(presenter.mAccount!!.displayCurrency!!.isoCode)
                    // A new hold is requested because the hold's payment parameter depends on
                    // session.account. The update calls that follow still use the previous booking
                    // until onBookingHoldSuccess runs.
                    presenter.view!!.onPerformingBookingHold()
                    presenter.requestBookingHold()
                    presenter.updateHotelGuest()
                    presenter.updateActionButton()
                    presenter.updatePricing()
                    presenter.updateUpgrade()
                    presenter.updateCancellation()
                    presenter.updateFinancialBreakdown()
                    presenter.updateEPSMandatoryFees()
                    presenter.updateSpecialInstructions()
                }

                override fun onError(e: RentaDexException) {
                    presenter.view!!.onSignInError(e)
                }
            })
    }
}
