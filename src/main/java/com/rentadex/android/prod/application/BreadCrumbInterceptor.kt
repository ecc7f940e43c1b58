/*
 * Adds each outgoing request's string form as a Bugsnag breadcrumb, then forwards the request
 * unchanged.
 */
package com.rentadex.android.prod.application

import com.rentadex.android.prod.util.BugsnagUtils

import okhttp3.Interceptor
import okhttp3.Response

class BreadCrumbInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        BugsnagUtils.breadcrumb(request.toString())
        return chain.proceed(request)
    }
}
