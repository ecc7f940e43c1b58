package com.rentadex.android.prod.metrics

import androidx.fragment.app.`Fragment$$ExternalSyntheticOutline0`

/**
 * Reports an analytics event that failed to send, as the program's tracking-error outline logs it.
 */
object ErrorReporter {
    @JvmStatic
    fun report(event: String, e: Exception) {
        `Fragment$$ExternalSyntheticOutline0`.m(event, e)
    }
}
