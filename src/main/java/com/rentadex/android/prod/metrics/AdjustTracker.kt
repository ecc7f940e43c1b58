/*
 * Wires Adjust into the app: constructing it registers it for activity lifecycle callbacks, which
 * forward pause and resume to the static Adjust API. It captures the first attribution result into
 * analyticsValues and tracks app-open and attribution events on every attribution change. It also
 * builds Adjust events from string resources.
 */
package com.rentadex.android.prod.metrics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.OnAttributionChangedListener
import com.rentadex.android.prod.application.RentaDexApplication

class AdjustTracker(val app: RentaDexApplication): Application.ActivityLifecycleCallbacks, OnAttributionChangedListener {
    /**
     * Stays null until the first attribution arrives, and later attributions never replace it.
     */
    var analyticsValues: MutableMap<String, String>? = null

    init {
        // Registers this before construction finishes, so creating a second instance registers a
        // second set of callbacks.
        app.registerActivityLifecycleCallbacks(this)
    }

    /**
     * eventToken is a string resource id, and the event token is the resolved string. An id that
     * does not exist makes getString throw.
     */
    fun adjustEvent(eventToken: Int) : AdjustEvent {
        return AdjustEvent(app.getString(eventToken))
    }

    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onAttributionChanged(attribution: AdjustAttribution) {
        // Only the first callback fills the map, and null fields become empty strings.
        if (analyticsValues == null) {
            analyticsValues = mutableMapOf(
                "adjust_tracker_token" to (attribution.trackerToken ?: ""),
                "adjust_tracker_name" to (attribution.trackerName ?: ""),
                "adjust_network" to (attribution.network ?: ""),
                "adjust_campaign" to (attribution.campaign ?: ""),
                "adjust_adgroup" to (attribution.adgroup ?: ""),
                "adjust_creative" to (attribution.creative ?: "")
            )
        }
        // Sent on every callback, even when the map was already set.
        Analytics.trackAppOpen(app, app.session.account)
        Analytics.track(app, "app.adjust_attribution_recieved")
    }
}
