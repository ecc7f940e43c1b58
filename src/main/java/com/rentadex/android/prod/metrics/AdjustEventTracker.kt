/*
 * Relays Adjust attribution results into a metrics map and analytics events, and forwards activity
 * pause and resume to the Adjust instance. Attribution fields land in adjustMetrics, which other
 * code reads through metrics. activityObserver does nothing until it is registered as Application
 * lifecycle callbacks.
 */
package com.rentadex.android.prod.metrics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustInstance
import com.adjust.sdk.OnAttributionChangedListener
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.Session

class AdjustEventTracker(
    val app: RentaDexApplication,
    val tracker: AdjustInstance,
    val session: Session
) : OnAttributionChangedListener {
    /**
     * Keeps insertion order. Each attribution callback overwrites the same six keys, and null
     * fields are stored as empty strings.
     */
    val adjustMetrics = linkedMapOf<String, String>()
    /**
     * Returns adjustMetrics itself as a read-only type, not a copy, so readers see later
     * attribution updates.
     */
    val metrics: Map<String, String>
        get() = adjustMetrics

    override fun onAttributionChanged(attribution: AdjustAttribution?) {
        // A null attribution leaves the previous values in place, but the two events below are
        // still tracked.
        if (attribution != null) {
            adjustMetrics["adjust_tracker_token"] = attribution.trackerToken ?: ""
            adjustMetrics["adjust_tracker_name"] = attribution.trackerName ?: ""
            adjustMetrics["adjust_network"] = attribution.network ?: ""
            adjustMetrics["adjust_campaign"] = attribution.campaign ?: ""
            adjustMetrics["adjust_adgroup"] = attribution.adgroup ?: ""
            adjustMetrics["adjust_creative"] = attribution.creative ?: ""
        }
        // Runs on every callback, null or not, so repeated attribution changes send repeated
        // app-open events.
        Analytics.trackAppOpen(app, session.account)
        Analytics.track(app, "app.adjust_attribution_recieved")
    }

    /**
     * Only pause and resume are forwarded to the tracker; the other callbacks are empty.
     */
    val activityObserver = object: Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            tracker.onPause()
        }

        override fun onActivityResumed(activity: Activity) {
            tracker.onResume()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }
}
