/*
 * Logs a throwable's message under the AuthenticationRepo tag; a throwable without a message logs
 * nothing.
 */
package com.rentadex.android.prod.authentication.api

import android.util.Log

internal object AuthenticationRepoBookingsErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        error.message?.let { Log.e("AuthenticationRepo", it) }
    }
}
