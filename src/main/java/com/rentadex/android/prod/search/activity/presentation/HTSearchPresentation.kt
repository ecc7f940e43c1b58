/*
 * Declares what a search screen must offer so that the code driving it can switch parts of the
 * screen on and off, move to other screens, start location handling and record analytics events,
 * all through one type. Its members fall into groups: display toggles that take a Boolean,
 * navigation calls such as loading a market result or going to bookings, location permission and
 * resolution requests, and track calls that carry the chosen place, the query text and the list
 * position. It extends IBaseView and also exposes the current time, string lookup and a
 * connectivity check, so the caller can read these through the same object.
 */
package com.rentadex.android.prod.search.activity.presentation

import com.google.android.gms.common.api.Status
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.views.IBaseView
import org.joda.time.DateTime

public interface HTSearchPresentation : IBaseView {
    public fun notifySearchItemsUpdated(chips: java.util.ArrayList<*>)
    public fun shouldShowGoToBookingsButton(shouldShow: Boolean)
    public fun launchOutsideGeoFenceActivity()
    public fun loadMarketResult(place: Place)
    public fun loadMarketResult(place: Place, origin: String?)
    public fun setSearchBarText(text: String?)
    public fun shouldShowClearSearchIcon(shouldShow: Boolean)
    public fun shouldShowEmptyResultsView(shouldShow: Boolean)
    public fun shouldShowToolbarProgress(shouldShow: Boolean)
    public fun shouldShowSearchResults(shouldShow: Boolean)
    /**
     * Both parameters default to null and false. Kotlin lets implementations inherit these
     * defaults but not redeclare them, so callers going through this interface may leave either
     * one out.
     */
    public fun shouldShowError(message: String? = null, retry: Boolean = false)
    public fun shouldShowNoNetwork(message: String? = null, retry: Boolean = false)
    public fun goToBookings()
    public fun finish()
    public fun supportFinishAfterTransition()
    public fun requestLocationInitWithPermissionCheck()
    public fun addCurrentLocationItemDecorator()
    public fun scrollToTopOfList()
    public fun attemptLocationServicesResolution(status: Status)
    public fun getString(strResId: Int): String
    public val now: DateTime
    public fun hasNetworkConnection(): Boolean
    public fun trackTrendingDestinationSelected(place: Place, query: String?, position: Int)
    public fun trackWeekendGetaway(place: Place, query: String?, position: Int)
    public fun trackSearchViewed()
    public fun trackTextSearchStarted(length: Int, clearTextClicked: Boolean)
    public fun trackSearchResultSelected(searchResult: Place, query: String?, position: Int)
    public fun trackSearchCancelled(query: String?)
    public fun trackEmptySearchResults(query: String?)
    public fun trackGetawaysLoadFailed(message: String)
    public fun trackGetawaysViewed(filters: Pair<*, *>?, source: String?, queryString: String?, isUserSelected: Boolean?, page: Int, chips: List<*>)
    public fun trackRecentSearchSelected(recentSearch: Place, query: String?, position: Int)
    public fun trackRecentSearchPinned(position: Int, query: String?)
    public fun trackRecentSearchUnPinned(position: Int, query: String?)
    public fun trackRecentSearchRemoved(query: String, position: Int, isSearchHint: Boolean)
    public fun trackLocationServicesEnabledByRequest()
    public fun trackLocationServicesDisabledByRequest()
    public fun trackCurrentLocationSelected(place: Place, query: String?, position: Int)
}
