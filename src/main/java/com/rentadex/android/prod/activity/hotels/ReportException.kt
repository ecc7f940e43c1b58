package com.rentadex.android.prod.activity.hotels

import com.rentadex.android.prod.metrics.ErrorReporter

/**
 * The order summary's tracking calls report a failure to send under the event's name.
 */
internal fun reportException(event: String, e: Exception) = ErrorReporter.report(event, e)
