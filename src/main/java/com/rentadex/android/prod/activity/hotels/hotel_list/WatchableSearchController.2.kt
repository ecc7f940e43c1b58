package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.application.WatchableSearch

/**
 * Keeps the order of [searches] while taking state, preset and trip id from the matching
 * entry (by trip key) in [stateSource]. Searches without a match get the "unknown" state.
 */
internal fun maintainOrderingMerger(
        searches: List<WatchableSearch>,
        stateSource: List<WatchableSearch>
): List<WatchableSearch> = searches.map { search ->
    val match = stateSource.firstOrNull { it.tripKey == search.tripKey }
    // When several entries in stateSource share a trip key, the first one wins. Every field except
    // state, preset and trip id still comes from the search itself.
    if (match != null) {
        search.copy(state = match.state, preset = match.preset, tripId = match.tripId)
    } else {
        search.copy(state = "unknown")
    }
}
