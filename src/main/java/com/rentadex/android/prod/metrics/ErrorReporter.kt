package com.rentadex.android.prod.metrics

/**
 * Reports a failed tracking call the way Analytics does: wrapped so the report names the event.
 */
object ErrorReporter {

    @JvmStatic
    fun report(event: String, e: Exception) {
        Analytics.logException(event, e)
    }
}
