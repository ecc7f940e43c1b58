/*
 * Reports each collected fraud response to analytics with the client's app and the response time
 * in milliseconds.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.lib_fraud.model.FraudResponse

class FraudCollectedTracker(private val client: RentaDexClient) : Function1<FraudResponse, Unit> {

    override fun invoke(fraudResponse: FraudResponse) {
        Analytics.trackFraudCollected(this.client.app, fraudResponse.responseTimeMs)
    }
}
