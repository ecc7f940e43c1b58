/*
 * Hosts the place search screen and carries out the presenter's display calls. onCreate builds
 * HTSearchPresenter and HTSearchAdapter, wires the list, and pushes every change of the search
 * text into the presenter's textChangePublishSubject. The presenter answers through
 * HTSearchPresentation: it toggles views, shows messages, navigates, asks for location permission
 * or settings, and records analytics. Both location paths end in the application's location
 * manager, through onRequestPermissionsResult and onActivityResult. The two request codes in the
 * companion tell these callbacks apart.
 */
package com.rentadex.android.prod.search.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.gms.common.api.Status
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.HomeTabs
import com.rentadex.android.prod.activity.OutsideGeofenceActivity
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.search.activity.adapter.HTSearchAdapter
import com.rentadex.android.prod.search.activity.presentation.HTSearchPresentation
import com.rentadex.android.prod.search.activity.presenter.HTSearchPresenter
import com.rentadex.android.prod.util.ActivityUtils
import org.joda.time.DateTime

/**
 * The place search screen: a search bar over one list that shows suggestions with no text and
 * autocomplete results as the user types. A chosen place is stored in the session by the presenter
 * and the home screen is brought back to show it.
 */
class HTSearchActivity : RentaDexActivity(), HTSearchPresentation {

    lateinit var presenter: HTSearchPresenter

    lateinit var adapter: HTSearchAdapter

    private var unbinder: Unbinder? = null

    private lateinit var searchInput: EditText

    private lateinit var searchResults: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ht_search_activity)
        // The binding is kept so onDestroy can unbind it.
        unbinder = ButterKnife.bind(this)

        // The activity is the presenter's view. The presenter also gets the session, the api
        // client, schedulers and the application's location manager.
        presenter = HTSearchPresenter(this, session, apiClient, RentaDexSchedulers(),
                rentaDexApplication.mLocationManager)
        // The presenter is the adapter's listener, so row, pin and getaway taps go straight to it.
        adapter = HTSearchAdapter(presenter)

        searchResults = findViewById(R.id.ht_search_results)
        searchResults.layoutManager = LinearLayoutManager(this)
        searchResults.adapter = adapter

        searchInput = findViewById(R.id.ht_search_toolbar_search_input)
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is sent as "", so the subject never receives null. Every edit
                // reaches it, including setText calls made by this class.
                presenter.textChangePublishSubject.onNext(s?.toString().orEmpty())
            }
        })

        // The presenter's lifecycle callbacks may call back into the view, so it is registered
        // only after the adapter, the list and the input exist.
        lifecycle.addObserver(presenter)
    }

    override fun onDestroy() {
        unbinder?.unbind()
        super.onDestroy()
    }

    /**
     * super.onBackPressed is not called, so whether back leaves the screen is up to the presenter.
     */
    override fun onBackPressed() = presenter.onBackClicked()

    fun onBackClicked() = presenter.onBackClicked()

    /**
     * Clearing the input also sends "" through the text watcher, and loadSearchResults(null)
     * reloads the list directly.
     */
    fun onClearClicked() {
        setSearchBarText(null)
        presenter.loadSearchResults(null)
    }

    /**
     * A retry repeats the search for whatever text is currently in the input.
     */
    fun onRetryLoadClick() = presenter.loadSearchResults(searchInput.text)

    fun onViewBookingsClicked() = goToBookings()

    override val now: DateTime
        get() = DateTime.now()

    /**
     * A string resource is shown if the exception has one; otherwise its localized message is
     * shown.
     */
    override fun onError(exception: RentaDexException) {
        Toast.makeText(this, if (exception.hasMessageResource()) getString(exception.messageResId) else exception.localizedMessage,
                Toast.LENGTH_LONG).show()
    }

    override fun hasNetworkConnection() = rentaDexApplication.mNetworkConnectivityManager.isConnectedToInternet

    /**
     * The adapter keeps only the SearchItem entries of the list.
     */
    override fun notifySearchItemsUpdated(chips: java.util.ArrayList<*>) = adapter.setItems(chips)

    override fun shouldShowGoToBookingsButton(shouldShow: Boolean) {
        findViewById<View>(R.id.btn_view_bookings).visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun launchOutsideGeoFenceActivity() {
        startActivity(Intent(this, OutsideGeofenceActivity::class.java))
    }

    /**
     * With no origin given, PLACE_QUERY_ARG is put as null.
     */
    override fun loadMarketResult(place: Place) = loadMarketResult(place, null)

    /** The presenter has stored the place in the session; the home screen's main tab shows its hotels. */
    override fun loadMarketResult(place: Place, origin: String?) {
        // The home screen opens on its main tab and receives the place and the query it came from.
        startActivity(ActivityUtils.homeActivityIntent(this)
                .putExtra(HomeActivity.EXTRA_NAVIGATION_STATE, HomeTabs.MAIN)
                .putExtra("IS_PLACE_SEARCH", true)
                .putExtra("PLACE_ARG", place)
                .putExtra("PLACE_QUERY_ARG", origin))
        // The search screen finishes, so pressing back on home does not return to it.
        finish()
    }

    override fun setSearchBarText(text: String?) {
        // Setting the text also reaches the text watcher, which searches for it.
        searchInput.setText(text)
        // Moves the cursor to the end of the text; after a null text the length is 0.
        searchInput.setSelection(searchInput.text.length)
    }

    override fun shouldShowClearSearchIcon(shouldShow: Boolean) = show(R.id.ht_search_clear_button, shouldShow)

    override fun shouldShowEmptyResultsView(shouldShow: Boolean) = show(R.id.ht_search_no_results, shouldShow)

    override fun shouldShowToolbarProgress(shouldShow: Boolean) = show(R.id.ht_search_toolbar_loading_indicator, shouldShow)

    override fun shouldShowSearchResults(shouldShow: Boolean) = show(R.id.ht_search_results, shouldShow)

    /**
     * Errors and lost connections share one view, so whichever is shown last replaces the other's
     * message.
     */
    override fun shouldShowError(message: String?, retry: Boolean) = showMessage(message, retry)

    override fun shouldShowNoNetwork(message: String?, retry: Boolean) = showMessage(message, retry)

    /** The no-connection view carries both the network and the error message; null hides it. */
    private fun showMessage(message: String?, retry: Boolean) {
        // Any non-null message shows the container. The retry button is toggled on its own, so a
        // message can appear without a retry.
        show(R.id.ht_search_no_connection, message != null)
        findViewById<TextView>(R.id.empty_view_text).text = message
        show(R.id.btn_try_again, retry)
    }

    private fun show(id: Int, shouldShow: Boolean) {
        findViewById<View>(id).visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun goToBookings() {
        // The bookings tab is selected on the main activity, and this screen is closed.
        ActivityUtils.goBackToMainActivityAndSelectTab(this, HomeTabs.BOOKINGS)
        finish()
    }

    override fun requestLocationInitWithPermissionCheck() {
        // With the permission already granted, location starts now. Otherwise it starts in
        // onRequestPermissionsResult once the user grants it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            rentaDexApplication.mLocationManager.init()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only one permission is requested, so the first result is its result. An empty result
        // array, as when the request is interrupted, counts as denied.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            rentaDexApplication.mLocationManager.init()
        }
    }

    /**
     * This screen adds no decoration for the current-location row.
     */
    override fun addCurrentLocationItemDecorator() {}

    override fun scrollToTopOfList() = searchResults.scrollToPosition(0)

    override fun attemptLocationServicesResolution(status: Status) {
        // A status without a resolution is ignored, and no settings dialog is shown.
        if (status.hasResolution()) {
            status.startResolutionForResult(this, REQUEST_LOCATION_SETTINGS)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the settings request made in attemptLocationServicesResolution is handled here.
        // Accepting it starts a location request; declining it is only tracked.
        if (requestCode == REQUEST_LOCATION_SETTINGS) {
            if (resultCode == RESULT_OK) {
                trackLocationServicesEnabledByRequest()
                rentaDexApplication.mLocationManager.makeLocationRequest()
            } else {
                trackLocationServicesDisabledByRequest()
            }
        }
    }

    override fun trackTrendingDestinationSelected(place: Place, query: String?, position: Int) =
            trackSelected("trending_destination", position, query, place)

    override fun trackWeekendGetaway(place: Place, query: String?, position: Int) =
            trackSelected("weekend_getaway", position, query, place)

    override fun trackSearchViewed() = Analytics.trackWithSearchText("place_search.viewed", "", this)

    /**
     * Records the input's current text as the search text.
     */
    override fun trackTextSearchStarted(length: Int, clearTextClicked: Boolean) =
            Analytics.trackWithSearchText("place_search.started", searchInput.text.toString(), this)

    override fun trackSearchResultSelected(searchResult: Place, query: String?, position: Int) =
            trackSelected("search_result", position, query, searchResult)

    override fun trackSearchCancelled(query: String?) =
            Analytics.trackWithSearchText("place_search.cancelled", query.orEmpty(), this)

    override fun trackEmptySearchResults(query: String?) =
            Analytics.trackWithSearchText("place_search.no_results", query.orEmpty(), this)

    override fun trackGetawaysLoadFailed(message: String) =
            Analytics.trackWithSearchText("place_search.getaways_failed", message, this)

    /**
     * Only the chips, joined by commas, go into the event.
     */
    override fun trackGetawaysViewed(filters: Pair<*, *>?, source: String?, queryString: String?, isUserSelected: Boolean?, page: Int, chips: List<*>) =
            Analytics.trackWithSearchText("place_search.getaways_viewed", chips.joinToString(), this)

    override fun trackRecentSearchSelected(recentSearch: Place, query: String?, position: Int) =
            trackSelected("recent_search", position, query, recentSearch)

    /**
     * Pin, unpin and remove events record the query (or "" if it is null) and the row position.
     */
    override fun trackRecentSearchPinned(position: Int, query: String?) =
            Analytics.trackSearchTapPinned("place_search.pinned", this, query.orEmpty(), position)

    override fun trackRecentSearchUnPinned(position: Int, query: String?) =
            Analytics.trackSearchTapPinned("place_search.unpinned", this, query.orEmpty(), position)

    override fun trackRecentSearchRemoved(query: String, position: Int, isSearchHint: Boolean) =
            Analytics.trackSearchTapPinned("place_search.removed", this, query, position)

    override fun trackLocationServicesEnabledByRequest() =
            Analytics.trackWithSearchText("place_search.location_services_enabled", "", this)

    override fun trackLocationServicesDisabledByRequest() =
            Analytics.trackWithSearchText("place_search.location_services_disabled", "", this)

    override fun trackCurrentLocationSelected(place: Place, query: String?, position: Int) =
            trackSelected("current_location", position, query, place)

    /**
     * Null query, name, source or id values are sent as "". The selection type is passed both as
     * the type and as the last argument.
     */
    private fun trackSelected(selectionType: String, position: Int, query: String?, place: Place) =
            Analytics.trackSearchTapped(this, selectionType, position, query.orEmpty(), place.name.orEmpty(),
                    place.source.orEmpty(), place.id.orEmpty(), selectionType)

    companion object {
        // Request codes that match permission and settings results back to their requests.
        const val REQUEST_LOCATION_PERMISSION = 51
        const val REQUEST_LOCATION_SETTINGS = 52
    }
}
