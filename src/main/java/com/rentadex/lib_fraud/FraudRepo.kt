/*
 * Collects device data for fraud checks through Braintree's DataCollector and returns the result
 * as a one-shot RxJava Single. The client and collector are built on first use and then reused.
 * Each call starts a new collection and times it from start to callback.
 */
package com.rentadex.lib_fraud

import android.content.Context
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.DataCollectorCallback
import com.rentadex.lib_architecture.singleton.SingletonHolder
import com.rentadex.lib_bug_reporting.util.notifyBugsnag
import com.rentadex.lib_fraud.model.FraudResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject
import org.joda.time.DateTime
import org.joda.time.Duration

internal class FraudRepo(private val context: Context) {

    companion object : SingletonHolder<FraudRepo, Context>(::FraudRepo)

    private var braintreeClient: BraintreeClient? = null
    private var dataCollector: DataCollector? = null

    fun collectDeviceData() : Single<FraudResponse> {

        // Both are rebuilt together whenever either is missing, so the new collector wraps the
        // client created just above it.
        if (braintreeClient == null || dataCollector == null) {
            braintreeClient = com.rentadex.lib_payments.utilities.braintreeClient(context)
            dataCollector = DataCollector(braintreeClient!!)
        }

        // A SingleSubject keeps its value, so a subscriber that arrives after the callback has
        // fired still receives the result.
        val single = SingleSubject.create<FraudResponse>()
        val start = DateTime.now().toInstant()
        val callback = DataCollectorCallback { response : String?, exception : Exception? ->
            val duration = Duration(start, DateTime.now().toInstant())
            when {
                response != null -> {
                    single.onSuccess(FraudResponse(response, duration.millis))
                }

                // A failure is reported to Bugsnag and turned into a success with an empty
                // response. For example, an error after 120 ms yields FraudResponse("", 120). If
                // both arguments are null, no branch runs and nothing is emitted.
                exception != null -> {
                    exception.notifyBugsnag()
                    single.onSuccess(FraudResponse("", duration.millis))
                }
            }
        }

        dataCollector?.collectDeviceData(context.applicationContext, callback)

        return single.observeOn(Schedulers.io())
    }
}
