/*
 * Logs a throwable's message under the AuthenticationRepo tag, skipping throwables that have no
 * message.
 */
package com.rentadex.android.prod.authentication.api

import android.util.Log

internal object AuthenticationRepoPerksErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        error.message?.let { Log.e("AuthenticationRepo", it) }
    }
}
