package com.rentadex.android.prod.activity

import com.rentadex.android.prod.metrics.AnalyticsModelHolder
import com.rentadex.android.prod.metrics.AnalyticsModel
import com.rentadex.android.prod.metrics.TrackingEvent
import com.segment.analytics.Properties

/**
 * Base for models that send tracking events through the analytics model supplied by a [Factory].
 */
abstract class GeneralAnalyticsModel(factory: Factory) {
    /**
     * Resolved once, when the model is built; a later change to what the factory returns is not
     * picked up by this instance.
     */
    val model: AnalyticsModel = factory.analyticsModel()

    /**
     * Used when no other factory is passed; hands out the model shared in AnalyticsModelHolder.
     */
    object DefaultFactory : Factory {
        override fun analyticsModel(): AnalyticsModel {
            return AnalyticsModelHolder.model!!
        }
    }

    interface Factory {
        fun analyticsModel(): AnalyticsModel
    }

    internal fun TrackingEvent.track() {
        // Properties without a value are left out of the event
        val presentProperties = properties.filter { it.second != null }
        // Capacity covers every property, including the null ones dropped above.
        val trackingProperties = Properties(properties.size)
        presentProperties.forEach { (key, value) -> trackingProperties.put(key, value) }
        model.trackEvent(name, trackingProperties)
    }
}
