/*
 * Shows one hotel on a Google map with its info window, and offers directions and customer support
 * from the options menu. onCreate picks the hotel and the info-window data from a booking in the
 * intent, a room in the intent, or the session. After a 50 ms main-thread delay it inflates the
 * map stub; once the map is ready it pins the hotel, opens the info window and, with location
 * permission, asks for location updates. The location callback reframes the camera once and then
 * unregisters itself. mapView is shared by the map setup, the lifecycle methods and the callback,
 * and is cleared in onDestroy so late callbacks do nothing.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.annotation.SuppressLint
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.ViewStub
import android.util.TypedValue

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.HotelInfoWindowAdapter
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.base.activity.RentaDexActivity
import com.rentadex.android.databinding.HotelMapListActivityBinding
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.Hotel
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.util.BugsnagUtils
import com.rentadex.android.prod.util.MapUtils
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.FloodgateUtil

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import timber.log.Timber

class HotelDetailsMapActivity : RentaDexActivity(),
    GoogleMap.OnInfoWindowClickListener {

    private lateinit var viewBinding: HotelMapListActivityBinding
    private lateinit var hotel: Hotel
    /**
     * Built in onCreate from whichever source supplied the hotel, then paired with the hotel
     * marker for the info-window adapter.
     */
    private lateinit var info: HotelInfoWindowAdapter.Info
    /**
     * Assigned only inside the getMapAsync callback, so it is null until the map is ready and
     * again after onDestroy; every reader checks for null first.
     */
    private var mapView: GoogleMap? = null

    /**
     * One shared instance, so both removeLocationUpdates calls cancel the same registration that
     * requestLocationUpdates made.
     */
    private val locationCallback = HotelDetailsLocationCallBack()

    /**
     * Created on first use, which is either the location request or the removal in onDestroy.
     */
    private val fusedLocationProviderClient by lazy {
        FusedLocationProviderClient(this)
    }

    object EXTRAS {
        const val BOOKING_EXTRA = "HotelDetailsMapActivity.BOOKING_EXTRA"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        viewBinding = HotelMapListActivityBinding.bind(
            layoutInflater.inflate(
                R.layout.hotel_map_list_activity,
                null,
                false
            )
        )

        setContentView(viewBinding.root)

        // From API 33 the typed overload of getParcelableExtra is used; older versions fall back
        // to the untyped one.
        var booking: Booking? = run { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
            HotelDetailsMapActivity.EXTRAS.BOOKING_EXTRA, Booking::class.java
        ) else intent.getParcelableExtra(HotelDetailsMapActivity.EXTRAS.BOOKING_EXTRA) }
        // Captured before the session fallback, so Info can tell whether the booking came from the
        // intent or from the session.
        val hasIntentBooking = booking != null
        if (!hasIntentBooking && session.hasCurrentBooking()) {
            booking = session.currentBooking
        }
        val room: Room? = run { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
            "EXTRA_ROOM", Room::class.java
        ) else intent.getParcelableExtra("EXTRA_ROOM") }
        // Precedence is booking (intent, then session), then the intent room, then the session's
        // selected room.
        if (booking != null) {
            hotel = booking.hotel
            info = HotelInfoWindowAdapter.Info(
                this,
                booking,
                hasIntentBooking,
                FloodgateUtil.getValue(DynamicBoolean.SHOW_TRANSLATED_BADGES)
            )
        } else if (room != null) {
            hotel = room.hotel
            info = HotelInfoWindowAdapter.Info(
                this,
                session.selectedNumberOfNights,
                room,
                session.currencyIsoCode,
                FloodgateUtil.getValue(DynamicBoolean.SHOW_TRANSLATED_BADGES)
            )
        } else if (session.hasSelectedRoom()) {
            val selectedRoom = session.selectedRoom!!
            hotel = selectedRoom.hotel
            info = HotelInfoWindowAdapter.Info(
                this,
                session.selectedNumberOfNights,
                selectedRoom,
                session.currencyIsoCode,
                FloodgateUtil.getValue(DynamicBoolean.SHOW_TRANSLATED_BADGES)
            )
        } else {
            // The return is required: hotel is lateinit, and reading it below without an
            // assignment would throw UninitializedPropertyAccessException.
            finish()
            return
        }
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(
            {
                // The post runs 50 ms later, so the activity may already be torn down; then the
                // map is skipped and only a breadcrumb is recorded.
                if (!supportFragmentManager.isDestroyed) {
                    (viewBinding.mapVewStub as ViewStub).inflate()
                    val supportMapFragment =
                        supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
                    // The ready callback can arrive after the fragment was detached; in that case
                    // no map setup happens and mapView stays null.
                    supportMapFragment.getMapAsync { mapView ->

                        if (!supportMapFragment.isDetached) {
                            this@HotelDetailsMapActivity.mapView = mapView
                            MapUtils.setDefaultMapOptions(mapView, this@HotelDetailsMapActivity)

                            // Padding on top so that pins aren't under the Action bar
                            val tv = TypedValue()
                            if (theme != null) {
                                // resolveAttribute stores the action bar size's dimension resource
                                // in tv.resourceId, which is converted to pixels below.
                                theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)
                            } else {
                                throw AssertionError("Expected theme to not be null")
                            }
                            val actionBarHeight = resources.getDimensionPixelSize(tv.resourceId)
                            mapView.setPadding(0, actionBarHeight, 0, 0)
                            // A tap on the info window goes to onInfoWindowClick, which behaves
                            // like back.
                            mapView.setOnInfoWindowClickListener(this@HotelDetailsMapActivity)

                            // Start location listener for bounds
                            if (MapUtils.hasLocationPermission(this@HotelDetailsMapActivity)) {
                                // High accuracy with a 10000 ms interval and no minimum spacing,
                                // but the callback removes itself after its first usable result.
                                val locationRequest = LocationRequest().apply {
                                    interval = 10000
                                    fastestInterval = 0
                                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                                }
                                fusedLocationProviderClient.requestLocationUpdates(
                                    locationRequest,
                                    locationCallback,
                                    Looper.getMainLooper()
                                )
                            }

                            // Move map to hotel location
                            mapView.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    LatLng(hotel.latitude, hotel.longitude),
                                    14f
                                )
                            )

                            // The pin drawable is decoded, then scaled without filtering to the
                            // map_pin_width by map_pin_height dimensions.
                            var pinImage: Bitmap? = BitmapFactory.decodeResource(resources, R.drawable.map_pin)
                            val width = resources.getDimensionPixelSize(R.dimen.map_pin_width)
                            val height = resources.getDimensionPixelSize(R.dimen.map_pin_height)
                            pinImage = Bitmap.createScaledBitmap(pinImage!!, width, height, false)
                            val hotelMarker: Marker? = mapView.addMarker(
                                MarkerOptions()
                                    .position(LatLng(hotel.latitude, hotel.longitude))
                                    .snippet(hotel.address)
                                    .icon(BitmapDescriptorFactory.fromBitmap(pinImage))
                            )

                            // Keyed by the marker so the adapter can find the Info for the marker
                            // it is asked to render.
                            val markerHotelMap: Map<Marker?, HotelInfoWindowAdapter.Info> =
                                mapOf(hotelMarker to info)
                            mapView.setInfoWindowAdapter(
                                HotelInfoWindowAdapter(
                                    this@HotelDetailsMapActivity, markerHotelMap
                                )
                            )
                            // Opens the info window at once instead of waiting for a tap on the
                            // pin.
                            hotelMarker?.showInfoWindow()
                        }
                    }
                } else {
                    BugsnagUtils.breadcrumb("Avoided showing map in destroyed activity")
                }
            },
            50
        )

        // Every path that reaches this line has assigned hotel, because the only other path
        // returns early.
        supportActionBar!!.title = hotel.name

        // Tracked only on first creation, so recreating the activity (for example on rotation,
        // with a saved state) does not log the view twice.
        if (savedInstanceState == null) {
            // The choice depends on the session's selected room, even when the hotel came from an
            // intent booking.
            if (session.hasSelectedRoom()) {
                val numberOfNights = session.selectedNumberOfNights
                val firstRoom = session.selectedRoom
                Analytics.track(
                    "app.booking.hotel.map",
                    this@HotelDetailsMapActivity,
                    hotel,
                    numberOfNights,
                    firstRoom!!,
                    hotel.marketCityId
                )
            } else {
                Analytics.track(
                    "app.booking.hotel.map",
                    this@HotelDetailsMapActivity,
                    hotel
                )
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.support_options_menu, menu)
        // Both items are switched on; findItem returns null if the menu lacks an id, and the safe
        // calls then skip it.
        val itemsToEnable = intArrayOf(
            R.id.menu_customer_support,
            R.id.menu_directions
        )
        for (id in itemsToEnable) {
            val item = menu.findItem(id)
            item?.isEnabled = true
            item?.isVisible = true
        }
        return true
    }

    override fun onInfoWindowClick(marker: Marker) {
        onBackPressed()
    }

    /**
     * Updates are removed here as well, in case the callback never got a usable result; nulling
     * mapView makes any late callback return at once.
     */
    override fun onDestroy() {
        super.onDestroy()
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        mapView = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_directions) {
            // The start is the last known position as "lat, lng" when precise enough, otherwise
            // the literal already URL-encoded text for Current Location. For example, 40.7 and
            // -74.0 give saddr=40.7, -74.0.
            val startPoint =
                rentaDexApplication.run {
                    if (isLastLocationPreciseEnough()) {
                        val location = mLocationManager.mLastKnownLocation!!
                        "${location.latitude}, ${location.longitude}"
                    } else {
                        "Current%20Location"
                    }
                }
            val uri = "https://maps.google.com/maps?saddr=$startPoint&daddr=" +
                    "${hotel.latitude},${hotel.longitude}"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        }
        // A directions tap still falls through to the shared menu handler, whose result is
        // returned.
        return buildCustomerSupportAndOptionsMenu(item)
    }

    @SuppressLint("MissingPermission")
    override fun onPause() {
        super.onPause()
        // The my-location layer is off while paused and on again in onResume, only with
        // permission; before the map is ready mapView is null and nothing changes.
        if (MapUtils.hasLocationPermission(this@HotelDetailsMapActivity)) {
            mapView?.isMyLocationEnabled = false
        }
    }

    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        if (MapUtils.hasLocationPermission(this@HotelDetailsMapActivity)) {
            mapView?.isMyLocationEnabled = true
        }
    }

    inner class HotelDetailsLocationCallBack : LocationCallback() {
        /**
         * Only the newest location in the batch is used; a null map or an empty result returns
         * without unregistering.
         */
        override fun onLocationResult(result: LocationResult?) {
            val mapView = mapView ?: return
            val location = result?.locations?.lastOrNull() ?: return
            val distanceToHotel =
                run {
                    try {
                        val myLocation = location
                        val fromLat = myLocation.latitude
                        val fromLng = myLocation.longitude
                        val toLat = hotel.latitude
                        val toLng = hotel.longitude
                        // distanceBetween writes the distance in meters to results[0]; the extra
                        // slots are for bearings. For example, 8000 m becomes 8 km and then about
                        // 4.97 miles.
                        val results = FloatArray(5)
                        Location.distanceBetween(fromLat, fromLng, toLat, toLng, results)
                        // meters to kilometers, then kilometers to miles
                        (results[0] * .001) * 0.621371192237334
                    } catch (ex: Exception) {
                        Timber.e(ex)
                        // On failure the distance becomes 0.0, which sends the code to the
                        // hotel-centred branch below.
                        0.0
                    }
                }

            // create bounds
            val builder = LatLngBounds.Builder()
            val current = LatLng(location.latitude, location.longitude)
            builder.include(current)
            val hotelLocation = LatLng(hotel.latitude, hotel.longitude)
            builder.include(hotelLocation)
            val bounds = builder.build()

            // animate the camera
            if (distanceToHotel <= 10 && distanceToHotel > 0) {
                try {
                    val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                        bounds,
                        resources.getDimensionPixelSize(R.dimen.hotel_details_map_padding)
                    )
                    mapView.animateCamera(cameraUpdate)
                } catch (e: IllegalStateException) {
                    val fallbackCameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0)
                    mapView.animateCamera(fallbackCameraUpdate)
                    Timber.e(e)
                }
            } else {
                mapView.animateCamera(
                    CameraUpdateFactory.newLatLng(
                        LatLng(
                            hotel.latitude,
                            hotel.longitude
                        )
                    )
                )
            }

            // Reached only after a usable result, so at most one camera change comes from
            // location; the early returns above leave updates running until this point or
            // onDestroy.
            fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        }
    }
}
