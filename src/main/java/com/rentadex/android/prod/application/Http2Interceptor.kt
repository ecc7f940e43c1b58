package com.rentadex.android.prod.application

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import java.io.IOException

/**
 * Network interceptor that records in the session whether the last API connection spoke HTTP/2
 * (session.mUsingHttp2, reported with the app's metrics). Whether HTTP/2 is offered at all is
 * sUseHttp2 (the debug setting "Use HTTP2"), read when RentaDexClient builds its OkHttp client.
 */
class Http2Interceptor(val session: Session) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        session.mUsingHttp2 = response.protocol() == Protocol.HTTP_2
        return response
    }

    companion object {
        @JvmStatic
        var sUseHttp2: Boolean = true
    }
}
