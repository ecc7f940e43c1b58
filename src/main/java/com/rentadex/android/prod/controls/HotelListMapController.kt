/*
 * Drives the Google map that shows hotel search results, switching between a compact list mode and
 * a full map mode. Each HotelListUiModel passed to update sets the visibility of the map, pager
 * and progress views. It then rebuilds the markers at once, or, if MapSettings has not arrived
 * yet, sets a waiting flag that the map-settings subscription in onResume acts on later. onResume
 * must run before map events reach the controller, and it keeps every subscription in one
 * CompositeDisposable. Marker state is shared by rebuilding, selection and camera fitting:
 * markersToInfo is kept in hotel order so positions match the pager, alongside selectedMarker and
 * inventoryBounds. In map mode, camera moves that pass a size and movement filter store the
 * visible region in the session and ask the listener to redo the search.
 */
package com.rentadex.android.prod.controls

import android.location.Location
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.HotelInfoWindowAdapter.Info
import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListUiModel
import com.rentadex.android.prod.activity.hotels.hotel_list.MapSettings
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.metrics.AnalyticsOwner
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.util.Utilities
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.exceptions.OnErrorNotImplementedException
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedHashMap

/**
 * Contract between the hotel list screen and its map: the screen pushes UI models in and receives
 * map-driven requests back through the listener.
 */
interface HotelListMapController {
    fun update(model: HotelListUiModel)
    fun returnToListMode()
    fun setListener(listener: HotelListMapListener)

    interface HotelListMapListener {
        fun updatePointOfInterestAddress(latLng: LatLng)
        fun returnToListMode()
        fun redoSearch()

        companion object {
            @JvmField
            val DEFAULT = object : HotelListMapListener {
                override fun updatePointOfInterestAddress(latLng: LatLng) = Unit
                override fun returnToListMode() = Unit
                override fun redoSearch() = Unit
            }
        }
    }

    /**
     * The map view is held weakly and fetched with `!!` in most methods, so those methods must
     * only run while the view is still reachable, or they throw NullPointerException.
     */
    class NewController(
        hotelListMapView: HotelListMapView,
        val session: Session,
        val track: AnalyticsModel,
        private val showTranslatedBadge: Boolean,
        private val hotelListMapTop: Int,
        private val hotelListMapHeight: Int,
        private val mapModeBottomPadding: Int
    ) : HotelListMapController {

        class AnalyticsModel(analyticsOwner: RentaDexApplication) {
            val analyticsOwner: AnalyticsOwner = analyticsOwner
        }

        val view: WeakReference<HotelListMapView> = WeakReference(hotelListMapView)
        var mapSettings: MapSettings? = null

        /**
         * Zoom of the last camera move that counted as a zoom change; starting at 0 means the
         * first real zoom level, for example 12, differs by more than 1.5 and is counted.
         */
        private var zoomLevel: Float = 0f
        var selectedMarker: Marker? = null
        /**
         * Rebuilt on every addHotelsToMap and null before the first one; the alignMapToPins calls
         * are guarded by a non-empty markersToInfo, which can only be filled after this builder
         * exists.
         */
        private var inventoryBounds: LatLngBounds.Builder? = null
        var pointOfInterestMarker: Marker? = null
        private var previousLocation: Location? = null
        /**
         * Insertion order matters: entries are looked up by position in updateSelectedMarker, and
         * hotel markers are added in list order before any nearby-suggestion markers.
         */
        val markersToInfo: MutableMap<Marker, Info> = LinkedHashMap(15)

        var hotels: List<Room> = Collections.emptyList()
        private var nearbyMarketSuggestions: List<RoomResponse.NearbyMarketSuggestion> = Collections.emptyList()

        private var isWaitingForMap = false
        var place: Place? = null
        var listener: HotelListMapListener = HotelListMapListener.DEFAULT
            private set
        val disposables = CompositeDisposable()
        private var isInMapMode = false
        /**
         * Set to true just before the controller moves the camera itself, so the camera filter
         * drops the next event instead of treating it as a user pan; the filter resets it to false
         * on every event.
         */
        private var shouldIgnoreCameraMovement = true

        /**
         * Fallbacks used when no settings response is cached. This value caps the longer side of
         * the visible region and the next one sets the minimum for its shorter side, both compared
         * against metres from Location.distanceBetween.
         */
        private val maximumZoomIn: Double = session.memoryCache.mLastSettingsResponse?.maxMapAreaSearchBoundingBox ?: 96560.640625
        private val maximumZoomOut: Double = session.memoryCache.mLastSettingsResponse?.minMapAreaSearchBoundingBox ?: 804.6719970703125

        /**
         * Removes every existing hotel marker and recreates one per room, keeping the previously
         * selected room selected if it is still in the new list.
         */
        private fun addHotelsToMap(hotels: List<Room>) {
            inventoryBounds = LatLngBounds.Builder()
            for (marker in markersToInfo.keys) {
                marker.remove()
            }
            // The room is captured before the map is cleared so that it can be matched with ==
            // against the new rooms below.
            val previousSelectedRoom = if (selectedMarker != null && markersToInfo.containsKey(selectedMarker!!)) {
                markersToInfo[selectedMarker!!]!!.room
            } else {
                null
            }
            selectedMarker = null
            markersToInfo.clear()

            var newSelectedMarkerIndex = -1
            var hasHotelSelectionChanged = false
            hotels.forEachIndexed { index, room ->
                val isSearchedHotel = "searched_hotel" == room.sectionId
                val context = view.get()!!.context

                val info = Info(
                    context,
                    session.selectedNumberOfNights,
                    room,
                    session.currencyIsoCode,
                    showTranslatedBadge
                )

                val isRoomDisplayable = room.isAvailable && !room.isSoldOut
                // True when there is no featured deal or its state is anything other than
                // "available".
                val hasFeaturedDealBeenHidden = room.featuredDeal?.state != "available"

                val markerOptions: MarkerOptions
                // Three cases: a displayable room gets a normal marker; an undisplayable searched
                // hotel gets a placeholder marker drawn above the others at zIndex 2; anything
                // else still gets a marker, only hidden, so marker positions stay aligned with
                // hotel indexes.
                if (isRoomDisplayable && hasFeaturedDealBeenHidden) {
                    markerOptions = view.get()!!.createMarkerOptions(info, isInMapMode)
                } else if (isSearchedHotel && hasFeaturedDealBeenHidden) {
                    val icon = if (isInMapMode) {
                        view.get()!!.createMarkerBitmap("  -  ", false)
                    } else {
                        BitmapDescriptorFactory.fromBitmap(view.get()!!.hotelListMarkerBackground)
                    }
                    markerOptions = MarkerOptions()
                        .position(LatLng(info.room.hotel.latitude, info.room.hotel.longitude))
                        .zIndex(2f)
                        .icon(icon)
                } else {
                    markerOptions = view.get()!!.createMarkerOptions(info, isInMapMode)
                        .zIndex(0f)
                        .visible(false)
                }

                // Needs mapSettings to be set; both callers reach here only after it has been
                // assigned.
                markersToInfo[mapSettings!!.googleMap.addMarker(markerOptions)] = info

                // The point-of-interest marker is removed and recreated for each room, so one
                // marker remains, and its position is added to the camera bounds.
                session.mPointOfInterest?.let { pointOfInterest ->
                    pointOfInterestMarker?.remove()
                    pointOfInterestMarker = HotelListMapView.createPointOfInterestMarker(
                        mapSettings!!.googleMap,
                        LatLng(pointOfInterest.latitude, pointOfInterest.longitude)
                    )
                    inventoryBounds!!.include(pointOfInterestMarker!!.position)
                }

                val latitude = room.hotel.latitude
                val longitude = room.hotel.longitude
                // Hidden markers also extend the bounds, so the camera fit covers every room in
                // the response.
                inventoryBounds!!.include(LatLng(latitude, longitude))
                // Example: if the previously selected room is now at index 3, marker 3 is selected
                // and the pager scrolls to 3; at this point the map already holds index + 1
                // entries, so the lookup stays in range.
                if (room == previousSelectedRoom) {
                    updateSelectedMarker(index)
                    newSelectedMarkerIndex = index
                    hasHotelSelectionChanged = true
                }
            }

            // Each nearby-market suggestion adds an invisible marker at 0,0 that borrows the first
            // hotel's Info; this is skipped for an empty list, where hotels[0] would throw. These
            // markers are not added to the bounds.
            if (!Utilities.isEmpty(hotels)) {
                val context = view.get()!!.context
                nearbyMarketSuggestions.forEach {
                    val markerOptions = MarkerOptions()
                        .position(LatLng(0.0, 0.0))
                        .icon(BitmapDescriptorFactory.defaultMarker())
                        .zIndex(0f)
                        .visible(false)

                    markersToInfo[mapSettings!!.googleMap.addMarker(markerOptions)] =
                        Info(context, session.selectedNumberOfNights, hotels[0], session.currencyIsoCode, showTranslatedBadge)
                }
            }

            // With no selection restored, the first marker is selected and the pager goes back to
            // 0; the camera is fitted only in list mode, and the flag stops that fit from counting
            // as a user move.
            if (!hasHotelSelectionChanged) {
                if (!Utilities.isEmpty(markersToInfo)) {
                    shouldIgnoreCameraMovement = true
                    if (!isInMapMode) {
                        view.get()!!.alignMapToPins(mapSettings!!.googleMap, markersToInfo.size, inventoryBounds!!.build())
                    }

                    updateSelectedMarker(0)
                    view.get()!!.viewBinding.mapPager.scrollToPosition(0)
                }
            } else {
                view.get()!!.viewBinding.mapPager.scrollToPosition(newSelectedMarkerIndex)
            }

            // Clears the deferral set by update, so the map-settings subscription will not rebuild
            // the markers a second time.
            isWaitingForMap = false
        }

        /**
         * Restyles the current selection as unselected, then selects the entry at the given
         * position. A value of -1 or an empty map does nothing, and an index at or beyond
         * markersToInfo.size throws.
         */
        private fun updateSelectedMarker(newSelectedMarkerIndex: Int) {
            if (newSelectedMarkerIndex != -1 && !Utilities.isEmpty(markersToInfo)) {
                selectedMarker?.let {
                    val marker = markersToInfo[it]
                    displayMarkerUnselected(view.get()!!, it, marker!!)
                }

                markersToInfo.entries.toTypedArray()[newSelectedMarkerIndex].also {
                    selectedMarker = it.key
                    displayMarkerSelected(view.get()!!, it.key, it.value)
                }
            }
        }

        /**
         * In list mode every marker uses the same background bitmap whether or not it is selected.
         * In map mode, rooms with none remaining, sold out or unavailable get the unavailable
         * bitmap and all others get a price bitmap, with the info window opened in both cases.
         */
        fun displayMarkerSelected(mapView: HotelListMapView, marker: Marker, info: Info) {
            if (isInMapMode && (!info.room.hasAnyRemaining || info.room.isSoldOut || !info.room.isAvailable)) {
                marker.setIcon(mapView.createUnavailableMarkerBitmap(true))
                marker.showInfoWindow()
            } else {
                if (isInMapMode) {
                    marker.setIcon(mapView.createMarkerBitmap(info.price, true))
                    marker.showInfoWindow()
                } else {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(mapView.hotelListMarkerBackground))
                }
            }
        }

        /**
         * Mirrors displayMarkerSelected with the unselected bitmaps and without opening an info
         * window.
         */
        fun displayMarkerUnselected(mapView: HotelListMapView, marker: Marker, info: Info) {
            if (isInMapMode && (!info.room.hasAnyRemaining || info.room.isSoldOut || !info.room.isAvailable)) {
                marker.setIcon(mapView.createUnavailableMarkerBitmap(false))
            } else {
                if (isInMapMode) {
                    marker.setIcon(mapView.createMarkerBitmap(info.price, false))
                } else {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(mapView.hotelListMarkerBackground))
                }
            }
        }

        /**
         * The flag is cleared before restyling, so every marker is redrawn with list-mode icons.
         * Padding and camera fitting happen only if the map has already delivered its settings.
         */
        fun onListModeButtonPressed() {
            listener.returnToListMode()
            isInMapMode = false
            shouldIgnoreCameraMovement = true
            view.get().also { mapView ->
                val markersToInfo = markersToInfo
                markersToInfo.entries.forEach {
                    val marker = it.key
                    val info = it.value
                    if (marker == selectedMarker) {
                        displayMarkerSelected(mapView!!, marker, info)
                    } else {
                        displayMarkerUnselected(mapView!!, marker, info)
                    }
                }

                mapSettings?.also {
                    setGoogleMapPadding(it)

                    if (!Utilities.isEmpty(markersToInfo)) {
                        view.get()!!.alignMapToPins(mapSettings!!.googleMap, markersToInfo.size, inventoryBounds!!.build())
                    }
                }
            }
        }

        /**
         * Registers all map event subscriptions; any error from these streams is rethrown as
         * OnErrorNotImplementedException rather than handled.
         */
        fun onResume() {
            val mapView = view.get()!!

            mapView.listModeClick
                .subscribe({ onListModeButtonPressed() }, { throw OnErrorNotImplementedException(it) })
                .let { disposables.add(it) }

            // Map settings can arrive after update has already stored hotels; in that case the
            // pending rebuild runs here.
            mapView.getMapSettings()
                .subscribe({ settings ->
                    mapSettings = settings
                    if (isWaitingForMap) {
                        addHotelsToMap(hotels)
                    }
                }, { throw OnErrorNotImplementedException(it) })
                .let { disposables.add(it) }

            mapView.mapBottomInsets
                .subscribe({ setGoogleMapPadding(it) }, { throw OnErrorNotImplementedException(it) })
                .let { disposables.add(it) }

            // Camera events pass only in map mode, and the first event after the controller moved
            // the camera itself is dropped.
            mapView.getGoogleMapCameraMove()
                .filter {
                    val shouldIgnore = !isInMapMode || shouldIgnoreCameraMovement
                    shouldIgnoreCameraMovement = false
                    !shouldIgnore
                }
                // Pass only when the visible region is within the search size limits and the camera moved or zoomed
                .filter { cameraMove ->
                    val visibleRegion = cameraMove.visibleRegion
                    // Width is measured between the far corners and height along the left edge,
                    // both in metres.
                    val distanceResult1 = FloatArray(1)
                    Location.distanceBetween(
                        visibleRegion.farLeft.latitude, visibleRegion.farLeft.longitude,
                        visibleRegion.farRight.latitude, visibleRegion.farRight.longitude,
                        distanceResult1
                    )
                    val distanceResult2 = FloatArray(1)
                    Location.distanceBetween(
                        visibleRegion.nearLeft.latitude, visibleRegion.nearLeft.longitude,
                        visibleRegion.farLeft.latitude, visibleRegion.farLeft.longitude,
                        distanceResult2
                    )
                    val pair = floatArrayOf(distanceResult1[0], distanceResult2[0])
                    val max = Math.max(pair[0], pair[1])
                    val min = Math.min(pair[0], pair[1])
                    // With the default limits, a 5,000 m by 9,000 m region passes, while one whose
                    // shorter side is 500 m, or whose longer side is 100,000 m, is rejected.
                    val horizontalDistance = max <= maximumZoomIn && min >= maximumZoomOut
                    val cameraLocation = cameraMove.cameraPosition.target
                    val newMapLocation = Location("GoogleMap")
                    newMapLocation.latitude = cameraLocation.latitude
                    newMapLocation.longitude = cameraLocation.longitude
                    // The first event only records the camera target and does not count as a
                    // change; after that, any nonzero move counts and becomes the new reference
                    // point.
                    var hasLocationChanged = false
                    if (previousLocation != null) {
                        if (newMapLocation.distanceTo(previousLocation!!) > 0) {
                            hasLocationChanged = true
                            previousLocation = newMapLocation
                        }
                    } else {
                        previousLocation = newMapLocation
                    }
                    // A zoom change above 1.5 levels also counts. Example: at a stored zoom of 12,
                    // a move to 13 is ignored, while a move to 14 counts and stores 14.
                    if (zoomLevel != -1f && kotlin.math.abs(zoomLevel - cameraMove.cameraPosition.zoom) > 1.5f) {
                        hasLocationChanged = true
                        zoomLevel = cameraMove.cameraPosition.zoom
                    }
                    if (previousLocation == null) {
                        previousLocation = newMapLocation
                    }
                    horizontalDistance && hasLocationChanged
                }
                .subscribe({
                    // A passing move is tracked as a redo-search tap, and its visible region is
                    // saved in the session before the listener searches again.
                    Analytics.track(track.analyticsOwner, "app.city.map.redo_search_tapped")
                    session.setSelectedMapArea(it.visibleRegion)
                    listener.redoSearch()
                }, { throw OnErrorNotImplementedException(it) })
                .let { disposables.add(it) }

            mapView.getMapLongClick()
                .map { it.latLong }
                .subscribe({
                    // The view handles the long click first, then the listener is given the
                    // pressed coordinates to look up an address.
                    mapView.processLongClick(it)
                    listener.updatePointOfInterestAddress(it)
                }, { throw OnErrorNotImplementedException(it) })
                .let { disposables.add(it) }

        }

        /**
         * Top padding is the fixed map top plus the status bar offset. In list mode the bottom
         * padding hides the part of the map below the list map height, for example 1800 − 600 =
         * 1200, and a negative result is clamped to 0.
         */
        private fun setGoogleMapPadding(settings: MapSettings) {
            val mapViewHeight = settings.mapViewHeight
            val statusBarOffset = settings.statusBarOffset
            val top = hotelListMapTop + statusBarOffset
            val bottom: Int
            if (isInMapMode) {
                bottom = mapModeBottomPadding
            } else {
                val bottomPadding = mapViewHeight - hotelListMapHeight
                bottom = if (bottomPadding < 0) 0 else Math.min(mapViewHeight, bottomPadding)
            }
            settings.googleMap.setPadding(0, top, 0, bottom)
        }

        override fun update(model: HotelListUiModel) {
            // Computed before isInMapMode is overwritten so that the later steps can react to a
            // mode switch.
            val inMapModeChanged = isInMapMode != model.isInMapMode
            isInMapMode = model.isInMapMode
            view.get().also { mapView ->
                if (isInMapMode && model.isLoading) {
                    mapView!!.viewBinding.also {
                        it.mapPager.visibility = View.GONE
                        it.listMode.visibility = View.GONE
                        it.progress.visibility = View.VISIBLE
                    }
                } else if (model.hasAvailableHotels) {
                    mapView!!.viewBinding.mapView.visibility = View.VISIBLE
                    mapView.isMapEnabled = true
                } else if (model.insightPanel?.actionTextOff.isNullOrBlank()) {
                    // Hide map when the insight panel has no action text
                    if (!isInMapMode) {
                        mapView!!.viewBinding.mapView.visibility = View.GONE
                        mapView.isMapEnabled = false
                    }
                } else {
                    // Show map when there is an insight panel & its actionTextOff is not blank
                    mapView!!.viewBinding.mapView.visibility = View.VISIBLE
                    mapView.isMapEnabled = true
                }
            }

            // Only models carrying an inventory response change the markers; without map settings,
            // the rebuild is deferred to onResume's map-settings subscription.
            model.inventoryResponse?.also {
                hotels = it.rooms
                nearbyMarketSuggestions = if (it.hasNearbyMarketSuggestions()) { it.nearbyMarkets.orEmpty() } else { emptyList() }

                if (mapSettings != null) {
                    addHotelsToMap(hotels)
                } else {
                    isWaitingForMap = true
                }
            }

            if (model.isInMapMode && !model.isLoading) {
                view.get()!!.also {
                    it.viewBinding.mapPager.visibility = View.VISIBLE
                    it.viewBinding.listMode.visibility = View.VISIBLE
                    it.viewBinding.progress.visibility = View.GONE
                }
            }

            // A mode switch changes the padding, so the camera is fitted again, flagged so that
            // this fit does not trigger a redo search.
            if (inMapModeChanged && view.get() != null) {
                val settings = mapSettings
                if (settings != null) {
                    setGoogleMapPadding(mapSettings!!)
                    if (!Utilities.isEmpty(markersToInfo)) {
                        shouldIgnoreCameraMovement = true
                        view.get()!!.alignMapToPins(mapSettings!!.googleMap, markersToInfo.size, inventoryBounds!!.build())
                    }
                }
            }

            place = model.place
            // For an area search with no hotels, any earlier toast is cancelled before the new one
            // is shown, so repeated empty results do not queue messages.
            if (model.mapArea != null) {
                view.get().also {
                    if (Utilities.isEmpty(model.hotels)) {
                        it!!.noResultsMessage?.cancel()
                        it.noResultsMessage = Toast.makeText(it.context, R.string.message_empty_map_area, Toast.LENGTH_LONG)
                        it.noResultsMessage!!.show()
                    }
                }
            }

            val track = track

            // Tracked once on each switch into map mode, with the market added when present; any
            // exception is logged and does not stop the update.
            if (inMapModeChanged && isInMapMode) {
                try {
                    val analyticsOwner = track.analyticsOwner
                    val params = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(analyticsOwner))
                    try {
                        model.market?.also {
                            params.put(it.id, "market_id")
                            params.put(it.name, "market_name")
                        }
                        Analytics.trackEvent("app.city.map", params)
                    } catch (e: Exception) {
                        Log.e("Analytics", "Failed to track app.city.map", e)
                    }
                } catch (e: Exception) {
                    Log.e("Analytics", "Failed to track app.city.map", e)
                }
            }

            // Tracked on every update that arrives in map mode with a map area set.
            if (isInMapMode && model.mapArea != null) {
                Analytics.track(track.analyticsOwner, "app.city.map.redo_search_returned")
            }
        }

        override fun setListener(listener: HotelListMapListener) {
            this.listener = listener
        }

        /**
         * Runs the same path as the list-mode button, which also notifies the listener.
         */
        override fun returnToListMode() {
            onListModeButtonPressed()
        }
    }
}
