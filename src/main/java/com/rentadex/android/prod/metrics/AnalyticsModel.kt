/*
 * Contract for sending analytics events and reporting notification permission state.
 */
package com.rentadex.android.prod.metrics

import com.segment.analytics.Properties

interface AnalyticsModel {
    fun trackEvent(event: String?, props: Properties?)
    fun isPushEnabled(): Boolean
}
