/*
 * Logs a throwable's message as an error under the AuthenticationRepo tag; a throwable without a
 * message is not logged.
 */
package com.rentadex.android.prod.authentication.api

import android.util.Log

import kotlin.Unit

/**
 * Logs the error received during the request.
 */
internal object TripsBackgroundRequestLogError : (Throwable) -> Unit {
    private const val TAG: String = "AuthenticationRepo"

    override fun invoke(throwable: Throwable) {
        throwable.message?.let { Log.e(TAG, it) }
    }
}
