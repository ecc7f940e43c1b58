/*
 * Replaces any User-Agent header on each outgoing OkHttp request with one string, built once at
 * construction from the runtime platform header.
 */
package com.rentadex.android.prod.application

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class UserAgentInterceptor(information: RuntimeInformation) : Interceptor {

    val userAgent = "Hotel Tonight/24.6.1 (${information.getAppPlatformHeader()};okhttp)"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
        // Removing first leaves exactly one User-Agent, since addHeader would otherwise append
        // beside an existing value.
        requestBuilder.removeHeader("User-Agent")
        requestBuilder.addHeader("User-Agent", userAgent)
        return chain.proceed(requestBuilder.build())
    }

}
