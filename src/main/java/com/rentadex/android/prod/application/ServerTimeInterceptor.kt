/*
 * Records the server clock from the Date header of the first successful response that parses. It
 * stores that time in the session, paired with the device's elapsed-realtime reading at capture,
 * and passes every response through unchanged.
 */
package com.rentadex.android.prod.application

import android.os.SystemClock
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.ErrorLogger
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class ServerTimeInterceptor(val session: Session) : Interceptor {
  var isServerTimeUpdated = false

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val response = chain.proceed(request)

    if (response.isSuccessful && !isServerTimeUpdated) {
      try {
        val serverTime = DateUtils.RFC1123_DATE_TIME_FORMATTER.parseDateTime(response.headers()["Date"]).toDate()
        session.mServerTime = serverTime
        session.mServerTimeFetchedAt = SystemClock.elapsedRealtime()
        // The flag is set only after a successful parse, so later responses skip the header work
        // entirely.
        isServerTimeUpdated = true
      } catch (e: Exception) {
        // A missing or malformed header is logged and leaves the flag false, so the next
        // successful response tries again.
        ErrorLogger.error(e)
      }
    }
    return response
  }
}
