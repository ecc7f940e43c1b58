/*
 * Starts the shared device bandwidth sampler before each OkHttp call and stops it afterwards, so
 * bandwidth is measured only while a request is in flight.
 */
package com.rentadex.android.prod.application

import com.facebook.network.connectionclass.DeviceBandwidthSampler

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class NetworkClassInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        DeviceBandwidthSampler.getInstance().startSampling()
        try {
            return chain.proceed(chain.request())
        } finally {
            // Stopping in finally ends sampling even when proceed throws.
            DeviceBandwidthSampler.getInstance().stopSampling()
        }
    }

}
