/*
 * Event for the watch panel closing, carrying property pairs from its watchable searches.
 */
package com.rentadex.android.prod.metrics

import com.rentadex.android.prod.application.WatchableSearch
import com.rentadex.android.prod.application.track

data class WatchPanelDismiss(val watchableSearches: List<WatchableSearch>):
   TrackingEvent("watchpanel.closed", *watchableSearches.track())
