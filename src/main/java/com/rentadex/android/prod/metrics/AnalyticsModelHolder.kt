/*
 * Global slot for the shared RealAnalyticsModel, null until something assigns it.
 */
package com.rentadex.android.prod.metrics

object AnalyticsModelHolder {
    var model: RealAnalyticsModel? = null
}
