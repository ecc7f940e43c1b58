package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.metrics.AnalyticsModelHolder
import com.rentadex.android.prod.metrics.AnalyticsModel
import com.rentadex.android.prod.metrics.TrackingEvent
import com.segment.analytics.Properties

class WatchableSearchTracking {
    /**
     * This is read once at construction, so a later reassignment of AnalyticsModelHolder.model is not seen
     * here.
     */
    val model: AnalyticsModel = AnalyticsModelHolder.model!!

    internal fun track(event: TrackingEvent) {
        // Properties with null values are left out
        val pairs = event.properties.filter { it.second != null }
        val properties = Properties(event.properties.size)
        for ((key, value) in pairs) {
            properties.put(key, value)
        }
        // The event name is passed through unchanged, and only non-null properties reach the
        // model.
        model.trackEvent(event.name, properties)
    }
}
