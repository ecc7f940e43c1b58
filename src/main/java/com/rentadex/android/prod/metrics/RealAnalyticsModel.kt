/*
 * Implements AnalyticsModel by enriching event properties and sending them through the Segment
 * tracker. Each trackEvent launches on the main dispatcher within job. It merges genericMetrics
 * (session data plus Adjust attribution and Floodgate metrics, rebuilt on every read), then
 * defaultMetrics, into the properties and passes the event on. addDefaultMetrics feeds both
 * defaultMetrics and the Analytics super properties.
 */
package com.rentadex.android.prod.metrics

import com.bugsnag.android.KeyValueWriter
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.Session
import com.rentadex.lib_floodgate.util.FloodgateUtil
import com.rentadex.lib_notifications.util.HtNotificationManager
import com.segment.analytics.Properties
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RealAnalyticsModel(
        private val app: RentaDexApplication,
        private val session: Session,
        private val job: Job,
        private val tracker: SegmentEventTracker,
        private val attribution: AdjustEventTracker,
        kvData: KeyValueWriter,
        private val experiment: ApptimizeEventTracker
) : AnalyticsModel {
    /**
     * Merged after genericMetrics in trackEvent, so its keys win when the same key appears in
     * both.
     */
    val defaultMetrics = hashMapOf<String, Any?>()
    val genericMetrics by GenericMetricsProvider()

    init {
        Properties()
    }

    // Collects session, attribution and experiment metrics on every read
    class GenericMetricsProvider {
        /**
         * Writes into the map that session.generalMetricsData returns and hands back that same
         * map. Floodgate metrics go in last and override attribution keys of the same name, and a
         * null Floodgate result adds nothing.
         */
        operator fun getValue(thisRef: RealAnalyticsModel, property: KProperty<*>): Map<String, Any?> {
            val generalMetricsData = thisRef.session.generalMetricsData
            generalMetricsData.putAll(thisRef.attribution.metrics)
            generalMetricsData.putAll(FloodgateUtil.getMetrics() ?: emptyMap())
            return generalMetricsData
        }
    }

    fun addDefaultMetrics(metrics: HashMap<String, Any?>) {
        // Later calls override earlier values for the same keys in both maps.
        Analytics.mSuperProperties.putAll(metrics)
        defaultMetrics.putAll(metrics)
    }

    override fun isPushEnabled(): Boolean {
        return HtNotificationManager.getInstance(app).areAppNotificationsEnabled
    }

    override fun trackEvent(event: String?, props: Properties?) {
        // Returns before the event is sent, and a cancelled job drops it.
        CoroutineScope(job).launch(Dispatchers.Main) {
            // Mutates the caller's Properties object in place.
            props?.apply {
                putAll(genericMetrics)
                putAll(defaultMetrics)
            }

            // A null event or null props sends nothing.
            if (event != null && props != null) {
                tracker.tracker.track(event, props)
                // onTrack runs after track and receives the enriched props.
                tracker.onTrack(event, props)
            }
        }
    }
}
