/*
 * Runs a search screen that shows suggestions while the query is empty and autocomplete results
 * once it has at least three characters, and turns taps on either into Session changes and a
 * market load on the view. Typed text goes through textChangePublishSubject, is debounced and
 * reaches loadSearchResults, which serves cachedSearchResults or calls searchAutoComplete, and
 * onSearchQuerySuccess renders the answer. showSuggestions builds the suggestion list once from
 * current location, recent searches, local getaways and trending destinations into suggestions,
 * and mirrors it into searchItems only while suggestionsShown holds. onCreate must run first,
 * since it creates textChangeDisposable and the location subscriptions that onDestroy disposes.
 * Every subscriber observes on the main thread, so searchItems and suggestions are changed from
 * that thread.
 */
package com.rentadex.android.prod.search.activity.presenter

import android.annotation.SuppressLint
import android.location.Location
import android.util.LruCache
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.forter.mobile.fortersdk.api.ForterClient
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.application.LocationManager
import com.rentadex.android.prod.application.RecentLocation
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.search.activity.adapter.HTSearchAdapter
import com.rentadex.android.prod.search.activity.model.LoadingSearchItem
import com.rentadex.android.prod.search.activity.model.PoweredByGoogleSearchItem
import com.rentadex.android.prod.search.activity.model.SearchItem
import com.rentadex.android.prod.search.activity.model.SectionHeaderItem
import com.rentadex.android.prod.search.activity.model.search_results.CitySearchResult
import com.rentadex.android.prod.search.activity.model.search_results.HotelSearchResult
import com.rentadex.android.prod.search.activity.model.search_results.SearchResult
import com.rentadex.android.prod.search.activity.model.suggestions.CurrentLocationSearchSuggestion
import com.rentadex.android.prod.search.activity.model.suggestions.LocalGetawaySearchSuggestionDestination
import com.rentadex.android.prod.search.activity.model.suggestions.LocalGetawaySearchSuggestionDestinations
import com.rentadex.android.prod.search.activity.model.suggestions.TrendingDestinationSearchSuggestion
import com.rentadex.android.prod.search.activity.presentation.HTSearchPresentation
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.toRentaDexException
import com.rentadex.lib_floodgate.util.FeatureFlag
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableMaybeObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.PeriodType

/**
 * Presenter for HTSearchPresentation that is also the adapter's SearchListener for taps and a
 * lifecycle observer whose onCreate, onStart and onDestroy start and stop its subscriptions.
 */
class HTSearchPresenter(
    view: HTSearchPresentation,
    val session: Session,
    val rentaDexClient: RentaDexClient,
    val schedulers: RentaDexSchedulers,
    val locationManager: LocationManager) :
        Presenter<HTSearchPresentation>(view), HTSearchAdapter.SearchListener, DefaultLifecycleObserver {

    /**
     * Set in onCreate and cleared once the first autocomplete request subscribes, so the time from
     * opening the screen to searching is tracked at most once per onCreate.
     */
    var pageViewedAt: DateTime? = null

    /**
     * Last text given to loadSearchResults; null or empty means suggestions mode, and it is passed
     * to most tracking calls.
     */
    var searchQueryText: String? = null

    /**
     * Assigned only in onCreate; as a lateinit it must be set before onDestroy reads it.
     */
    lateinit var textChangeDisposable: Disposable

    /**
     * Holds the location, pin, getaway, trending and market subscriptions so onDestroy can dispose
     * them together.
     */
    val disposableManager = CompositeDisposable()

    /**
     * Kept apart from disposableManager so that a new query can cancel only the pending
     * autocomplete request.
     */
    private var searchDisposable: Disposable? = null

    /**
     * True from showSuggestions until a search starts. Suggestion loads that answer while a search
     * is shown fill only suggestions, which showSuggestions copies when the search is cleared.
     */
    private var suggestionsShown = false

    /**
     * Autocomplete results keyed by the exact query string, at most 20 queries, the least recently
     * used dropped first; "Paris" and "paris" are separate entries.
     */
    val cachedSearchResults = LruCache<String, List<SearchResult>>(20)

    /**
     * Items the adapter shows, either the suggestions or search results followed by a
     * PoweredByGoogleSearchItem; each change is followed by notifySearchItemsUpdated.
     */
    val searchItems = ArrayList<SearchItem>()

    /**
     * Source of the debounced pipeline created in onCreate; text sent here reaches
     * loadSearchResults only after 250 ms without a newer value.
     */
    val textChangePublishSubject = BehaviorSubject.create<String>()

    /**
     * Suggestion items built the first time showSuggestions runs; while it is non-empty, later
     * calls copy it into searchItems instead of requesting again.
     */
    val suggestions = ArrayList<SearchItem>()

    /**
     * Shows the clear icon whenever a query string exists, including an empty one, since only null
     * hides it here.
     */
    override fun onStart(owner: LifecycleOwner) = view.shouldShowClearSearchIcon(searchQueryText != null)

    override fun onCreate(owner: LifecycleOwner) {
        view.trackSearchViewed()
        pageViewedAt = view.now

        // Typing "par" then "pari" within 250 ms emits only "pari"; the debounce waits on the
        // computation scheduler and observeOn brings the call back to the main thread.
        textChangeDisposable = textChangePublishSubject
                .debounce(250, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ query ->
                    loadSearchResults(query)
                }, { error -> ErrorLogger.error(Exception(error)) })

        // A query already held when the screen is created is searched again; otherwise the
        // suggestions are shown.
        if (searchQueryText == null || searchQueryText?.isEmpty() == true) {
            showSuggestions()
        } else {
            loadSearchResults(searchQueryText)
        }

        // Location failures are handed to locationsServicesDisabled, which picks between a
        // resolution dialog and the outside-geofence screen.
        disposableManager.add(locationManager.failureSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { status -> locationsServicesDisabled(status) }))

        // Each location update refreshes the market of the current location suggestion.
        disposableManager.add(locationManager.locationSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { location -> currentLocationUpdated(location) }))
    }

    /**
     * Disposing everything here stops late responses from touching the lists or the view after
     * destruction.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        disposableManager.dispose()
        searchDisposable?.dispose()
        textChangeDisposable.dispose()
    }

    /**
     * Four outcomes: null or empty text shows suggestions; whitespace only, such as "  ", just
     * hides the clear icon; one or two visible characters show the icon and change nothing else;
     * three or more search, from the cache or the network.
     */
    fun loadSearchResults(text: CharSequence?) {
        searchQueryText = text?.toString()

        if (text.isNullOrEmpty()) {
            // No search text has been entered, show suggestions instead.
            showSuggestions()
        } else if (text.isBlank()) {
            view.shouldShowClearSearchIcon(false)
        } else {
            view.shouldShowClearSearchIcon(true)

            // "ab" stops here, leaving the current list and any pending request untouched.
            if (text.length < 3) return

            // Cancels a still-running autocomplete request, so a slower earlier response cannot
            // overwrite newer results.
            searchDisposable?.dispose()
            // From here, suggestion loads that answer late update only suggestions and leave
            // searchItems to the results.
            suggestionsShown = false

            val searchQuery = text.toString()

            /** Issue a new API request only if we don't have results cached. */
            val cachedResults = cachedSearchResults.get(searchQuery)
            // A cache hit renders at once, without the toolbar progress and without the
            // search-started tracking, so pageViewedAt stays set.
            if (cachedResults != null) {
                onSearchQuerySuccess(text.toString(), cachedResults)
                return
            }

            // The request runs on schedulers.io and its answer is handled on the main thread.
            searchDisposable = rentaDexClient.searchAutoComplete(searchQuery)
                    .subscribeOn(schedulers.io)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // Runs when the request is subscribed, before any answer arrives.
                        view.shouldShowToolbarProgress(true)

                        // The period is measured in seconds only, so a search 67 seconds after
                        // viewing reports 67.
                        pageViewedAt?.let { pageViewed ->
                            val duration: Period = Period(pageViewed, view.now, PeriodType.seconds())
                            // Records whether any item of type 5 is on screen when the search
                            // starts, for the tracking call below.
                            val hasType5Item = searchItems.firstOrNull { it.itemType == 5 } != null
                            view.trackTextSearchStarted(duration.seconds, hasType5Item)
                            // Clearing it makes later searches skip this tracking until the next
                            // onCreate.
                            pageViewedAt = null
                        }
                    }
                    .subscribeWith(object : HtRecaptchaDisposableSingleObserver<List<SearchResult>>(1) {
                        override fun onSuccess(result: List<SearchResult>) {
                            // Uses the text captured for this request, not the current
                            // searchQueryText, so the cache key matches what was asked.
                            onSearchQuerySuccess(text.toString(), result)
                        }

                        // Hides progress, empty view and results, offers the bookings button only
                        // when the session has active bookings, then shows the connection message
                        // if offline, else the exception's message resource if it has one, else
                        // its localized message.
                        override fun onError(e: RentaDexException) {
                            view.shouldShowToolbarProgress(false)
                            view.shouldShowEmptyResultsView(false)
                            view.shouldShowSearchResults(false)
                            view.shouldShowGoToBookingsButton(session.hasActiveBookings())
                            if (!view.hasNetworkConnection()) {
                                view.shouldShowNoNetwork(view.getString(R.string.message_no_connection), true)
                            } else {
                                view.shouldShowError(if (e.hasMessageResource()) view.getString(e.messageResId) else e.localizedMessage, true)
                            }
                        }
                    })
        }
    }

    /**
     * With an empty query this leaves the screen; with text it clears the bar and returns to
     * suggestions, so leaving from a typed query takes two presses.
     */
    fun onBackClicked() {
        if (searchQueryText.isNullOrEmpty()) {
            view.trackSearchCancelled(searchQueryText)
            view.supportFinishAfterTransition()
        } else {
            view.setSearchBarText(null)
            view.shouldShowClearSearchIcon(false)
            loadSearchResults(null)
        }
    }

    /**
     * With [header(8), A, B, header(8), C], C gives 4 - (3 + 1) = 0 and B gives 2 - 1 = 1; before
     * any header the absolute index is used, and an item not in the list gives -1 from the final
     * indexOf.
     */
    fun getRelativeGroupedPosition(result: SearchResult): Int {
        // Positions are counted from the item after the latest group header (item type 8).
        var indexOfSection = 0
        for (item in searchItems) {
            if (item.itemType == 8) {
                indexOfSection = searchItems.indexOf(item) + 1
                continue
            }
            if (item == result) {
                val relativePosition: Int = searchItems.indexOf(item) - indexOfSection
                return relativePosition
            }
        }
        return searchItems.indexOf(result)
    }

    @SuppressLint("SwitchIntDef")
    override fun onSearchItemClicked(item: SearchItem) {
        val session = session
        when (item.itemType) {
            // Type 0 is a CitySearchResult; its Place uses the constructor that takes the time
            // zone offset first.
            0 -> {
                val result = (item as CitySearchResult).result
                val place = Place(
                        result.timeZoneOffset,
                        result.name,
                        result.placeSource,
                        result.placeId)
                // "-1" with "none" resets the selected collection, as in the branches for types 3,
                // 1 and 7.
                session.setSelectedCollection("-1", "none", "")
                session.selectedPlace = place
                session.outsideGeofence = false
                view.trackSearchResultSelected(place, searchQueryText, getRelativeGroupedPosition(item))
                view.setSearchBarText(place.name)
                view.loadMarketResult(place, searchQueryText)
            }
            // Type 3 is a HotelSearchResult; the whole result goes into the Place in the position
            // where the type 7 branch passes its hotel.
            3 -> {
                val result = (item as HotelSearchResult).result
                val place = Place(
                        result.name,
                        result.placeSource,
                        result.placeId,
                        result,
                        result.timeZoneOffset)
                session.setSelectedCollection("-1", "none", "")
                session.selectedPlace = place
                session.outsideGeofence = false
                view.trackSearchResultSelected(place, searchQueryText, getRelativeGroupedPosition(item))
                view.setSearchBarText(place.name)
                view.loadMarketResult(place, searchQueryText)
            }
            // Type 1 uses the market already found for the current location; without one it asks
            // the view to request location behind a permission check, and a later location update
            // fills the market through onLoadMarketForCurrentLocationSuccess.
            1 -> {
                (item as CurrentLocationSearchSuggestion).market?.let { location ->
                    // If the user has selected current location and we already found their location, finish
                    // here using the existing location, otherwise continue and try to find their location.
                    val timeZoneOffset = DateUtils.getTimeZoneOffset(session.getServerTime(true), location.timeZone)
                    val place = Place(timeZoneOffset, location.name, "MarketCity", location.id)
                    // This branch switches the session to the around-me market and leaves
                    // outsideGeofence as it is.
                    session.useAroundMeMarket()
                    session.setSelectedCollection("-1", "none", "")
                    session.selectedPlace = place
                    view.setSearchBarText(place.name)
                    view.trackCurrentLocationSelected(place, searchQueryText, searchItems.indexOf(item))
                    view.loadMarketResult(place)
                } ?: run {
                    // This only happens when we don't have the user's location yet, so check for permission first.
                    view.run {
                        requestLocationInitWithPermissionCheck()
                    }
                }
            }
            // Type 7 items are the RecentLocation objects themselves, so the Place is rebuilt from
            // their stored fields.
            7 -> {
                val recentLocation = item as RecentLocation
                val place = Place(
                        recentLocation.name,
                        recentLocation.placeSource,
                        recentLocation.placeId,
                        recentLocation.hotel,
                        recentLocation.timeZoneOffset)
                session.setSelectedCollection("-1", "none", "")
                session.selectedPlace = place
                session.outsideGeofence = false
                view.trackRecentSearchSelected(place, searchQueryText, searchItems.indexOf(item))
                view.setSearchBarText(place.name)
                view.loadMarketResult(place, searchQueryText)
            }
            // Type 9 sets the selected collection to the destination's own placeId and name
            // instead of resetting it.
            9 -> {
                val suggestion = item as TrendingDestinationSearchSuggestion
                val timeZoneOffset = DateUtils.getTimeZoneOffset(session.getServerTime(true), suggestion.timeZoneId)
                val place = Place(timeZoneOffset, suggestion.name, suggestion.placeSource, suggestion.placeId)
                session.setSelectedCollection(suggestion.placeId, "none", suggestion.name)
                session.selectedPlace = place
                session.outsideGeofence = false
                view.trackTrendingDestinationSelected(place, searchQueryText, searchItems.indexOf(item))
                view.setSearchBarText(place.name)
                view.loadMarketResult(place)
            }
        }
    }

    /**
     * Toggles a recent search's pin; the server answers with the new recent-search list, which
     * replaces every type 7 item right after the recent_searches header.
     */
    override fun onRecentSearchItemPinClicked(recentLocation: RecentLocation) {
        disposableManager.add(rentaDexClient.pinRecentSearch(recentLocation)
                .subscribeOn(schedulers.io)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : HtRecaptchaDisposableSingleObserver<List<SearchItem>>(1) {
                    override fun onSuccess(result: List<SearchItem>) {
                        // In suggestions a missing header means no change.
                        suggestions.firstOrNull { it.itemType == 2 && (it as SectionHeaderItem).type == "recent_searches" }?.let { header ->
                            suggestions.removeAll(suggestions.filter { it.itemType == 7 })
                            suggestions.addAll(suggestions.indexOf(header) + 1, result)
                        }
                        // The searchItems list is updated only while suggestions are shown, and
                        // then it must hold a recent_searches header, as first throws otherwise.
                        if (suggestionsShown) searchItems.first { it.itemType == 2 && (it as SectionHeaderItem).type == "recent_searches" }.let { section ->
                            searchItems.removeAll(searchItems.filter { it.itemType == 7 })
                            searchItems.addAll(searchItems.indexOf(section) + 1, result)
                            // pinned holds the state before the tap, so an unpinned item is
                            // tracked as pinned.
                            if (!recentLocation.pinned) {
                                view.trackRecentSearchPinned(searchItems.indexOf(recentLocation), recentLocation.name)
                            } else {
                                view.trackRecentSearchUnPinned(searchItems.indexOf(recentLocation), recentLocation.name)
                            }
                            view.notifySearchItemsUpdated(searchItems)
                        }
                    }

                    // Errors leave both lists as they are.
                    override fun onError(e: RentaDexException) {}
                }))
    }

    /**
     * Caching again on a cache hit also marks that query as most recently used in the LruCache.
     */
    fun onSearchQuerySuccess(searchQuery: String, result: List<SearchResult>) {
        cachedSearchResults.put(searchQuery, result)

        with(view) {
            shouldShowToolbarProgress(false)
            shouldShowNoNetwork()
            shouldShowError()
            shouldShowEmptyResultsView(false)
            scrollToTopOfList()
        }

        // With no matches searchItems keeps its previous contents; only the views switch to the
        // empty state.
        if (result.isEmpty()) {
            // We have no matches, show empty state instead of 'no network'.
            view.trackEmptySearchResults(searchQueryText)
            view.shouldShowEmptyResultsView(true)
            view.shouldShowSearchResults(false)
        } else {
            // The results replace the whole list, and the Google attribution item always goes
            // last.
            searchItems.apply {
                clear()
                addAll(result)
                add(PoweredByGoogleSearchItem())
            }

            view.notifySearchItemsUpdated(searchItems)
            view.shouldShowSearchResults(true)
        }
    }

    /**
     * Keeps at most one item of type 4 in searchItems: showing adds one only when none exists, and
     * clear takes effect only on that add; hiding removes it if present and notifies either way.
     */
    fun shouldShowSearchLoadingInList(shouldShow: Boolean, clear: Boolean) {
        var loadingSearchItem: SearchItem? = null
        try {
            // first throws NoSuchElementException when there is none, which leaves
            // loadingSearchItem null.
            loadingSearchItem = searchItems.first { it.itemType == 4 }
        } catch (t: NoSuchElementException) {
            // this is okay, we just don't have a LoadingSearchItems in the list yet
        }
        if (shouldShow) {
            if (loadingSearchItem == null) {
                if (clear) {
                    searchItems.clear()
                }
                searchItems.add(LoadingSearchItem())
                view.notifySearchItemsUpdated(searchItems)
            }
        } else {
            searchItems.remove(loadingSearchItem)
            view.notifySearchItemsUpdated(searchItems)
        }
    }

    /**
     * The first call builds suggestions and starts the getaway and trending requests; later calls
     * with suggestions filled just copy them into searchItems.
     */
    fun showSuggestions() {
        with(view) {
            scrollToTopOfList()
            shouldShowEmptyResultsView(false)
            shouldShowNoNetwork()
            shouldShowError()
            shouldShowSearchResults(true)
        }

        searchItems.clear()
        // Set before the requests start so their answers know to update searchItems as well.
        suggestionsShown = true
        if (suggestions.isEmpty()) {
            val session = session

            // With a known current-location market the item carries it and an empty label;
            // otherwise it has no market and the current_location text, so a tap starts a location
            // request.
            val currentCustomLocation: SearchItem = session.currentLocationMarket?.let { market ->
                CurrentLocationSearchSuggestion(market, "")
            } ?: CurrentLocationSearchSuggestion(null, view.getString(R.string.current_location))

            suggestions.add(currentCustomLocation)
            searchItems.add(currentCustomLocation)
            view.notifySearchItemsUpdated(searchItems)

            val recentLocations = session.recentLocationsList
            // The recent searches header is added only when there is at least one recent search.
            if (recentLocations.isNotEmpty()) {
                val title = SectionHeaderItem(R.drawable.ic_recent_searches, R.string.title_recent_searches, type = "recent_searches")
                suggestions.add(title)
                searchItems.add(title)
                suggestions.addAll(recentLocations)
                searchItems.addAll(recentLocations)
                view.notifySearchItemsUpdated(searchItems)
            }

            // The session's current market is used only when no collection is selected and one
            // exists; otherwise the primary market of the last room response, which may be null.
            val noSelectedCollection = !session.hasSelectedCollection()
            val hasCurrentMarket = session.hasCurrentMarket()
            val market = if (noSelectedCollection && hasCurrentMarket) {
                session.currentMarket
            } else {
                session.memoryCache.lastRoomResponse?.primaryMarket
            }

            var latitude: Double? = null
            var longitude: Double? = null
            var marketId: String? = null
            var typeName: String? = null
            var useUsersLocationRecently: Boolean? = null
            // Request parameters by precedence: device location coordinates; else, with no market,
            // only the recent-location flag; else, if either market coordinate is 0.0, the market
            // id with "MarketCity"; else the market's coordinates. A market at latitude 0.0 and
            // longitude 10.0 is sent by id.
            val currentLocation = locationManager.mLastKnownLocation
            if (currentLocation != null) {
                latitude = currentLocation.latitude
                longitude = currentLocation.longitude
            } else if (market == null) {
                useUsersLocationRecently = true
            } else if (market.latitude == 0.0 || market.longitude == 0.0) {
                // Without coordinates the market is sent by its id and type.
                marketId = market.id
                typeName = "MarketCity"
            } else {
                latitude = market.latitude
                longitude = market.longitude
            }

            // Getaways are inserted at index 0 of both lists, above the current location item.
            disposableManager.add(rentaDexClient.getLocalGetaways(latitude, longitude, marketId, typeName, useUsersLocationRecently)
                    .subscribeOn(schedulers.io)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : HtRecaptchaDisposableSingleObserver<List<SearchItem>>(1) {
                        override fun onSuccess(result: List<SearchItem>) {
                            val userLatLon = currentLocation?.let { Pair(it.latitude, it.longitude) }

                            view.addCurrentLocationItemDecorator()
                            suggestions.addAll(0, result)
                            // One item of type 6 is removed and a new PoweredByGoogleSearchItem
                            // appended, so the attribution ends up last.
                            suggestions.firstOrNull { it.itemType == 6 }?.let { suggestions.remove(it) }
                            val poweredByGoogle = PoweredByGoogleSearchItem()
                            suggestions.add(poweredByGoogle)
                            // If a search has started meanwhile, the getaways stay only in
                            // suggestions until the search is cleared.
                            if (suggestionsShown) {
                                searchItems.addAll(0, result)
                                searchItems.firstOrNull { it.itemType == 6 }?.let { searchItems.remove(it) }
                                searchItems.add(poweredByGoogle)
                                view.notifySearchItemsUpdated(searchItems)
                                view.scrollToTopOfList()
                            }

                            var trackedMarketId: String? = null
                            var trackedTypeName: String? = null
                            var trackedUseRecentLocation: Boolean? = null
                            // The tracked location follows the request's order but not its
                            // coordinate check: with no device location a market is always tracked
                            // by its coordinates plus its id and "MarketCity".
                            val trackedLatLon = when {
                                userLatLon != null -> userLatLon
                                market != null -> {
                                    trackedMarketId = market.id
                                    trackedTypeName = "MarketCity"
                                    Pair(market.latitude, market.longitude)
                                }
                                else -> {
                                    trackedUseRecentLocation = true
                                    null
                                }
                            }
                            // Counts destinations across all groups; groups of 3 and 2
                            // destinations report 5 names.
                            val destinations = result
                                    .filterIsInstance<LocalGetawaySearchSuggestionDestinations>()
                                    .map { it.destinations }
                                    .flatten()
                            view.trackGetawaysViewed(trackedLatLon,
                                    trackedMarketId,
                                    trackedTypeName,
                                    trackedUseRecentLocation,
                                    destinations.size,
                                    destinations.map { it.name })
                        }

                        // Only the error code is tracked; the lists keep what they had.
                        override fun onError(e: RentaDexException) {
                            val errorCode = e.code
                            view.trackGetawaysLoadFailed(errorCode)
                        }
                    }))

            // Show a loading item while the trending destinations load, without clearing the list.
            shouldShowSearchLoadingInList(shouldShow = true, clear = false)

            // Uses the last known location, which may be null, and keeps at most 10 destinations;
            // 14 returned become 10.
            disposableManager.add(rentaDexClient.getTrendingDestinations(locationManager.mLastKnownLocation)
                    .flatMap { trendingDestinations -> Single.just(trendingDestinations.take(10).toMutableList()) }
                    .flatMap { trendingDestinations ->
                        val trendingSuggestions = ArrayList<SearchItem>()
                        // With no destinations the result is empty, so no header is added.
                        if (trendingDestinations.isEmpty()) {
                            return@flatMap Single.just(trendingSuggestions)
                        }

                        // Header first, then the destinations below it.
                        trendingSuggestions.add(SectionHeaderItem(R.drawable.ic_trending_up, R.string.title_popular_markets, type = "trending_destinations"))
                        trendingSuggestions.addAll(trendingDestinations)

                        return@flatMap Single.just(trendingSuggestions)
                    }
                    .subscribeOn(schedulers.io)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : HtRecaptchaDisposableSingleObserver<MutableList<SearchItem>>(1) {
                        override fun onSuccess(result: MutableList<SearchItem>) {
                            // Kept in suggestions as well, so clearing the search shows them again without a new request.
                            suggestions.addAll(result)

                            // The first item of type 6 is replaced by a footer at the end.
                            suggestions.firstOrNull { it.itemType == 6 }?.let { suggestions.remove(it) }
                            val poweredByGoogle = PoweredByGoogleSearchItem()
                            suggestions.add(poweredByGoogle)
                            // If a search has started, the trending items wait in suggestions and
                            // searchItems is left to the results.
                            if (!suggestionsShown) return

                            // Cleanup list.
                            shouldShowSearchLoadingInList(shouldShow = false, clear = true)

                            with(view) {
                                shouldShowNoNetwork()
                                shouldShowError()
                                shouldShowEmptyResultsView(false)
                                shouldShowSearchResults(true)
                            }

                            // Trending items are appended after recent searches and getaways, then
                            // the attribution is moved to the end.
                            searchItems.addAll(result)
                            searchItems.firstOrNull { it.itemType == 6 }?.let { searchItems.remove(it) }
                            searchItems.add(poweredByGoogle)
                            view.notifySearchItemsUpdated(searchItems)
                        }

                        // On failure suggestions gets no trending section, and later calls reuse
                        // the filled suggestions without requesting it again.
                        override fun onError(e: RentaDexException) {
                            // Cleanup list.
                            shouldShowSearchLoadingInList(shouldShow = false, clear = true)
                        }
                    }))
        } else {
            // We have suggestions available already, simply show whatever we have.
            searchItems.addAll(suggestions)
            // The reused suggestions are shown with the clear icon hidden, as the query is empty
            // here.
            view.shouldShowClearSearchIcon(false)
            view.notifySearchItemsUpdated(searchItems)
        }
    }

    /**
     * Selects a local getaway destination; the check-in date and number of nights change only when
     * the destination has a start date, and the collection becomes the destination's place id,
     * source and name.
     */
    override fun onLocalGetawayDestinationClicked(destination: LocalGetawaySearchSuggestionDestination, numberOfAdditionalDestinations: Int) {
        val place = Place(DateUtils.getTimeZoneOffset(session.getServerTime(true), destination.timeZoneId), destination.name, destination.placeSource, destination.placeId)
        val startDate = destination.startDate
        if (startDate != null) {
            session.setCheckInDate(startDate, true)
            session.selectedNumberOfNights = destination.numberOfNights
        }
        session.setSelectedCollection(destination.placeId, destination.placeSource, destination.name)
        session.selectedPlace = place
        session.outsideGeofence = false
        view.trackWeekendGetaway(place, searchQueryText, numberOfAdditionalDestinations)
        view.setSearchBarText(place.name)
        view.loadMarketResult(place)
    }

    /**
     * Forwards the location to ForterClient when its flag is not off, then asks for the primary
     * market with the session's trip settings; a market found updates the current-location items,
     * while an empty result changes nothing.
     */
    private fun currentLocationUpdated(location: Location) {
        if (!FeatureFlag.FORTER_ENABLED.isFeatureFlagOff()) {
            ForterClient.getInstance().onLocationChanged(location)
        }

        val numberOfNights = session.selectedNumberOfNights
        val checkInDate = session.checkInDate
        val noLocation = session.mNoLocation
        val resultsCount = Session.getResultsCount()

        disposableManager.add(rentaDexClient.retrievePrimaryMarket(location, numberOfNights, checkInDate, noLocation, resultsCount)
                .subscribeOn(schedulers.io)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableMaybeObserver<Market>() {
                    override fun onSuccess(market: Market) {
                        onLoadMarketForCurrentLocationSuccess(market)
                    }

                    override fun onError(throwable: Throwable) {
                        throwable.toRentaDexException()
                    }

                    override fun onComplete() {}
                }))
    }

    /**
     * Each current-location item, type 1, is replaced by a copy carrying the market at its own
     * index, in both lists, so adapter positions stay the same.
     */
    fun onLoadMarketForCurrentLocationSuccess(currentLocationMarket: Market) {
        // Load current location object with valid market information.
        suggestions.filter { it.itemType == 1 }.forEach {
            val updated = (it as CurrentLocationSearchSuggestion).copy(market = currentLocationMarket)
            val index = suggestions.indexOf(it)
            suggestions.remove(it)
            suggestions.add(index, updated)
        }

        searchItems.filter { it.itemType == 1 }.forEach {
            val updated = (it as CurrentLocationSearchSuggestion).copy(market = currentLocationMarket)
            val index = searchItems.indexOf(it)
            searchItems.remove(it)
            searchItems.add(index, updated)
        }

        view.notifySearchItemsUpdated(searchItems)
    }

    /**
     * A status that needs resolution is handed to the view to resolve; any other failure opens the
     * outside-geofence screen.
     */
    private fun locationsServicesDisabled(status: Status) {
        if (status.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
            view.attemptLocationServicesResolution(status)
        } else {
            view.launchOutsideGeoFenceActivity()
        }
    }
}
