package com.rentadex.android.prod.activity.hotels.hotel_list

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentadex.android.prod.api.GsonHelper
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.toTripRequestBody
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.application.SessionStoreUserPreferences
import com.rentadex.android.prod.application.WatchableSearch
import com.rentadex.android.prod.application.isBeingWatched
import com.rentadex.android.prod.metrics.WatchPanelDismiss
import com.rentadex.android.prod.metrics.WatchPanelView
import com.rentadex.android.prod.metrics.WatchPanelWatchStarted
import com.rentadex.android.prod.metrics.WatchPanelWatchStopped
import com.rentadex.android.prod.model.ErrorResponse
import com.rentadex.android.prod.model.SearchControlOptions
import com.rentadex.android.prod.model.Trip
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

class WatchableSearchController(
    watchableSearchList: WatchableSearchesActivity.ControllerCallbacks,
    lifecycleOwner: LifecycleOwner,
    private val job: Job,
    private val session: Session,
    rentaDexClient: RentaDexClient,
    private val track: WatchableSearchTracking,
    initialSearches: List<WatchableSearch>,
) : DefaultLifecycleObserver,
    // Events sent to this controller are handled one by one by an actor on the main thread
    SendChannel<WatchableSearchesAdapter.WatchableSearchItemEvent> by CoroutineScope(job).actor(Dispatchers.Main, block = {
        // Local copy of the list shown, every change is pushed to the list view.
        var watchableSearches by Delegates.observable(initialSearches) { _, _, new ->

            watchableSearchList.update(new)
        }

        // Start iterating the actor channel values
        for (value in channel) {
            when (value) {
                is WatchableSearchesAdapter.WatchableSearchItemEvent.Selected -> {
                    val watchableSearch = value.watchableSearch

                    // A saved trip replaces any market, map area or point of interest so the
                    // search isn't mixed with the previous one.
                    if (watchableSearch.tripId != null) {
                        session.selectedTrip = watchableSearch.tripId
                        session.selectedMarket = null
                        session.mIsAroundMeMarket = false
                        session.setSelectedMapArea(null)
                        session.mPointOfInterest = null
                    } else {
                        session.setSelectedCollection("-1", "none", "")
                        session.outsideGeofence = false
                    }
                    // Check-in and nights are applied in both cases.
                    session.setCheckInDate(watchableSearch.checkIn.toDate(), true)
                    session.selectedNumberOfNights = watchableSearch.nights

                    val preset = watchableSearch.preset

                    // A preset becomes a bucket carrying only its label and value; with no preset,
                    // null clears the bucket and is saved too.
                    val bucket = if (preset != null) {
                        SearchControlOptions.PriceBucket(
                            preset.label,
                            "",
                            "",
                            preset.value,
                            "",
                            true
                        )
                    } else {
                        null
                    }

                    session.priceBucket = bucket

                    SessionStoreUserPreferences.savePriceBucket(session.app, bucket)

                    // Hand the selection back to the list now that the session is updated
                    watchableSearchList.selectWatchableSearch(value.watchableSearch)
                    track.track(WatchPanelDismiss(session.getWatchableSearches()))
                }
                is WatchableSearchesAdapter.WatchableSearchItemEvent.Toggled -> {
                    val watchableSearch = value.watchableSearch
                    val isWatched = watchableSearch.isBeingWatched

                    if (isWatched) {
                        track.track(
                            WatchPanelWatchStarted(
                                watchableSearch,
                                track.model.isPushEnabled()
                            )
                        )
                    } else {
                        track.track(WatchPanelWatchStopped(watchableSearch, track.model.isPushEnabled()))
                    }

                    // Attempt to call out to remotely persist
                    val resultDeferred = CoroutineScope(job).async(Dispatchers.IO) {
                        // With no trip id there is nothing to delete, so the result is null, the
                        // response handling is skipped and only the list merge runs.
                        if (watchableSearch.isBeingWatched) {
                            rentaDexClient.v4Api.createTrip(watchableSearch.toTripRequestBody()).execute()
                        } else {
                            watchableSearch.tripId?.let {
                                rentaDexClient.v4Api.deleteTrip(it).execute()
                            }
                        }
                    }

                    // Awaiting here suspends the actor, so the next event is not handled until
                    // this request finishes and events stay in order.
                    try {
                        val activeTripsResp = resultDeferred.await()

                        // close() in onDestroy can land while the request is in flight; after that
                        // the session may still be updated, but nothing is pushed to the list.
                        if (!channel.isClosedForSend) {
                            // If we could talk to the server handle the response
                            activeTripsResp?.apply {
                                if (isSuccessful) {
                                    // Success! populate our trips
                                    session.setTrips(body() as List<Trip>)
                                } else {
                                    val gson = GsonHelper.getGson()
                                    val errorResponse = errorBody().use { gson.getAdapter(ErrorResponse::class.java).read(gson.newJsonReader(it?.charStream())) }
                                    // Surface the error
                                    errorResponse.error?.apply {
                                        watchableSearchList.displayError(this)
                                    }
                                }
                            }

                            // If a trip was added we want it to get added to the bottom of our list to maintain indices
                            // If a trip was removed this setter will remove that
                            watchableSearches = watchableSearches.maintainOrderingMerger(session.getWatchableSearches())
                        }
                    } catch (cause: Exception) {
                        // Any failure in the request or in reading its response lands here; the
                        // error is shown only while the channel is not closed for receive.
                        if (!channel.isClosedForReceive) {
                            watchableSearchList.displayNoInternetError()
                        }
                    }
                }
                is WatchableSearchesAdapter.WatchableSearchItemEvent.Removed -> {
                    val watchableSearch = value.watchableSearch

                    // Watched searches can't be removed one by one, only unwatched ones are removed (locally)
                    if (watchableSearch.state == "on_going") {
                        throw IllegalArgumentException("Not supporting individually removing Watched Searches")
                    } else {
                        session.watchableSearches.removeUnwatchedSearch(watchableSearch)
                        SessionStoreUserPreferences.saveWatchableSearches(session.watchableSearches, session.app)
                    }

                    // The removed item is dropped first so the merge can't keep it at its old
                    // position.
                    watchableSearches = watchableSearches.filter {
                        it != value.watchableSearch
                    }.maintainOrderingMerger(session.getWatchableSearches())
                }
            }
        }
    }) {

    private val watchableSearchList: WatchableSearchList = watchableSearchList

    // Follow the owner's lifecycle to refresh and track the panel
    init {
        // Lifecycle brings a new observer up to the owner's current state, so onCreate still runs
        // if the owner is already created.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        val searches = session.getWatchableSearches()
        watchableSearchList.update(searches)
        track.track(WatchPanelView(searches))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Closing the channel lets the actor finish queued events and then leave its loop.
        close()
        val searches = session.getWatchableSearches()
        track.track(WatchPanelDismiss(searches))
    }
}

/**
 * Items still present keep their current order and new ones go on the end, e.g. [A, B, C] merged
 * with [D, C, B] gives [B, C, D]. Each `in` scans a list, so the cost is about size times size.
 */
private fun List<WatchableSearch>.maintainOrderingMerger(other: List<WatchableSearch>): List<WatchableSearch> {
    // This could be very slow if we got into thousands of items!
    // Remove first then summing them together maintains ordering
    return this.filter { it in other } + other.filter { it !in this }
}

/**
 * Keeps the order of [searches] while taking state, preset and trip id from the matching
 * entry (by trip key) in [stateSource]. Searches without a match get the "unknown" state.
 */
@JvmName("maintainOrderingMergerByTripKey")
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
