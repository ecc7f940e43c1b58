/*
 * Reports a fraud-data collection event to analytics with the repository's application and the
 * fraud response time in milliseconds.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.lib_fraud.model.FraudResponse

import kotlin.Unit

/**
 * Track the Fraud response
 */
internal class SignUpAsGuestTrackFraud(
    private val repo: AuthenticationRepo
) : (FraudResponse) -> Unit {
    override fun invoke(fraudResponse: FraudResponse) {
        Analytics.trackFraudCollected(repo.app, fraudResponse.responseTimeMs)
    }
}
