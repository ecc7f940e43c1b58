/*
 * Event for disabling a watch from the watch panel.
 */
package com.rentadex.android.prod.metrics

import com.rentadex.android.prod.application.WatchableSearch
import com.rentadex.android.prod.application.track

/**
 * Appends push_enabled after the search's own property pairs.
 */
data class WatchPanelWatchStopped(
   val watchableSearch: WatchableSearch,
   val pushEnabled: Boolean
) : TrackingEvent("watchpanel.watch.disable", *watchableSearch.track(), "push_enabled" to pushEnabled)
