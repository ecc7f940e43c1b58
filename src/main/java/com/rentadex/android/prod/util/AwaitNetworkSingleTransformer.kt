/*
 * Holds a Single back until the network is up. When the current status is connected, the upstream
 * is returned unchanged. Otherwise the upstream is subscribed only after the first connected
 * status arrives.
 */
package com.rentadex.android.prod.util

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import java.util.concurrent.TimeUnit

public class AwaitNetworkSingleTransformer<T>(
    private val networkConnectivityManager: NetworkConnectivityManager,
    private val timeoutMs: Long,
) : SingleTransformer<T, T> {
    override fun apply(upstream: Single<T>): SingleSource<T> {
        val status: NetworkConnection? =
            networkConnectivityManager.networkConnectionObservable.value
        // The status is read once, when the transformer is applied, and a null value throws here.
        // With no connected status within timeoutMs, the result fails with a timeout error.
        return when (status!!) {
            NetworkConnection.DISCONNECTED ->
                networkConnectivityManager.networkConnectionObservable.filter {
                        it == NetworkConnection.CONNECTED
                    }
                    .firstOrError()
                    .timeout(
                        timeoutMs,
                        TimeUnit.MILLISECONDS,
                    )
                    .flatMap { upstream }
            NetworkConnection.CONNECTED -> upstream
        }
    }
}
