/*
 * Handles the customer load during the splash flow. On success it stores the customer in the
 * session, then starts three separate requests (promo codes, referral invitation and perks
 * status), each with its own callback or observer. On failure it logs the error and clears the
 * stored customer.
 */
package com.rentadex.android.prod.activity

import com.rentadex.android.prod.api.DefaultCallback
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.util.ErrorLogger
import io.reactivex.android.schedulers.AndroidSchedulers

class CustomerLoadedCallback(private val splashActivity: SplashActivity) :
    OperationCallback<Customer>() {

    override fun onCallCompleted(customer: Customer) {
        splashActivity.session.saveCustomer(customer)
        val apiClient = splashActivity.apiClient
        apiClient.v4Api.getPromoCodes()
            .enqueue(DefaultCallback(apiClient, PromoCodesCallback(splashActivity)))
        // The argument is evaluated only when disposableManager is non-null, so with no manager
        // the referral request is never subscribed.
        splashActivity.disposableManager?.add(
            splashActivity.apiClient
                .getReferralInvitation()
                .subscribeOn(splashActivity.rentaDexSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(ReferralInvitationObserver(1))
        )
        val perksApiClient = splashActivity.apiClient
        perksApiClient.v4Api.getPerksStatus()
            .enqueue(DefaultCallback(perksApiClient, PerksStatusCallback(splashActivity)))
        // The perks request above is only enqueued, so mPerksStatus may not yet hold its result
        // here.
        Analytics.identifyUser(splashActivity, customer, splashActivity.session.mPerksStatus)
    }

    override fun onErrorOccurred(e: RentaDexException) {
        ErrorLogger.error(e)
        splashActivity.session.saveCustomer(null)
    }
}
