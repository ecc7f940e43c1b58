/*
 * Lets a single request override the OkHttp connect, read and write timeouts through a request
 * header holding a whole number of seconds. Requests without that header keep the client's
 * defaults.
 */
package com.rentadex.android.prod.api.interceptors

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.Response

class TimeoutInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A value that is not an integer gives null, so the request goes out untouched with the
        // header still on it.
        val timeoutValue = request
            .headers()[CUSTOM_TIMEOUT_HEADER]
            ?.toIntOrNull()

        if (timeoutValue != null) {
            return chain.withReadTimeout(timeoutValue, TimeUnit.SECONDS)
                .withConnectTimeout(timeoutValue, TimeUnit.SECONDS)
                .withWriteTimeout(timeoutValue, TimeUnit.SECONDS)
                .proceed(request.newBuilder().apply {
                    // The header is stripped before sending, so the server never sees it.
                    removeHeader(CUSTOM_TIMEOUT_HEADER)
                }.build())
        }
        return chain.proceed(request)
    }

    companion object {
        private const val CUSTOM_TIMEOUT_HEADER = "Custom-Timeout"
    }
}
