/*
 * Helpers for map screens. They set up a GoogleMap's gestures, its my-location layer and its
 * raw-resource style, and they turn map style JSON into Static Maps query text through the two
 * style formatters. They also turn coordinates into distances and into localized "away" strings.
 * Every distance comes from Location.distanceBetween in metres and is scaled to kilometres and
 * then to miles with one shared factor. The miles value is always the one checked against the
 * limit.
 */
package com.rentadex.android.prod.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions
import com.rentadex.android.prod.R
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.model.Hotel
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.FloodgateUtil
import com.google.gson.Gson
import java.util.Locale

object MapUtils {
    /**
     * Gets the distance from the last known location to the hotel, or "" if the
     * location is not precise enough or the hotel is farther than the limit.
     *
     * @param hotel      current hotel in the UI.
     * @param context    Context of the activity.
     * @param limitMiles Maximum distance allowed in miles.
     * @return Current distance to the hotel or "".
     */
    @JvmStatic
    fun getHotelDistanceString(hotel: Hotel, context: Context, limitMiles: Double): String {
        // Passes the hotel's coordinates to the coordinate overload, which measures from the
        // application's last known location.
        return getHotelDistanceString(context, hotel.latitude, hotel.longitude, limitMiles)
    }

    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean {
        val canUseFineLocation = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        val canUseCoarseLocation = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        // Either grant is enough, so a coarse-only grant still counts.
        return canUseFineLocation || canUseCoarseLocation
    }

    /**
     * Sets the default map ui settings for a provided GoogleMap instance.
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun setDefaultMapOptions(map: GoogleMap?, context: Context) {
        map?.run {
            uiSettings.run {
                setAllGesturesEnabled(true)
                setTiltGesturesEnabled(true)
                setRotateGesturesEnabled(true)
                setMyLocationButtonEnabled(true)
                setScrollGesturesEnabled(true)
                setZoomGesturesEnabled(true)
                setZoomControlsEnabled(true)
            }

            // The my-location layer is switched on only when one of the location permissions is
            // held; the SuppressLint on this method relies on this check.
            if (hasLocationPermission(context)) {
                isMyLocationEnabled = true
            }

            // The DISPLAY_NEW_MAP_STYLE flag selects map_style_night when true and map_style_day
            // otherwise, and that raw JSON is applied to the map.
            val mapStyle = if (FloodgateUtil.getValue(DynamicBoolean.DISPLAY_NEW_MAP_STYLE)) {
                R.raw.map_style_night
            } else {
                R.raw.map_style_day
            }
            setMapStyle(MapStyleOptions.loadRawResourceStyle(context, mapStyle))
        }
    }

    /**
     * Turns a map style (the JSON array the map SDK takes) into Static Maps API query parameters:
     * one style=... entry per rule (see MapStyleResourceFormatter), joined by &.
     */
    @JvmStatic
    fun getStaticMapApiStyleParams(styleJson: String): String {
        // Each parsed rule becomes one style=... entry, so a two-rule style gives
        // style=...&style=....
        val resources: ArrayList<MapStyleResource> = Gson().fromJson(styleJson, MapStyleResourceListTypeToken().type)
        return resources.joinToString(separator = "&", transform = MapStyleResourceFormatter)
    }

    @JvmStatic
    fun getHotelDistanceString(context: Context, latitude: Double, longitude: Double, limitMiles: Double): String {
        // The cast throws unless the application context is a RentaDexApplication.
        val application = context.applicationContext as RentaDexApplication
        var result = ""
        if (application.isLastLocationPreciseEnough()) {
            // The !! throws if no location is stored, and this line is outside the try, so that
            // failure does not reach ErrorLogger.
            val lastLocation = application.mLocationManager.mLastKnownLocation!!
            try {
                // Only results[0] is read, the distance in metres.
                val results = FloatArray(5)
                Location.distanceBetween(lastLocation.latitude, lastLocation.longitude, latitude,
                        longitude, results)
                val distance = results[0] * 0.001 //Kilometers
                // For example, 5000 m gives 5.0 km and about 3.107 miles, so a limitMiles of 10
                // yields a string, while a limitMiles of 3 leaves the result empty.
                val microndistant = distance * 0.621371192237334
                // A US locale shows miles and any other locale shows kilometres, and both branches
                // test the miles value against the limit.
                if (Utilities.getLocale(context) == Locale.US) {
                    if (microndistant < limitMiles) {
                        result = String.format(context.getString(R.string.hotel_list_item_miles_away), microndistant)
                    }
                } else {
                    if (microndistant < limitMiles) {
                        result = String.format(context.getString(R.string.hotel_list_item_kilometers_away), distance)
                    }
                }
            } catch (e: Exception) {
                // Any formatting error is logged, and the empty string is returned.
                ErrorLogger.error(e)
            }
        }
        return result
    }

    @JvmStatic
    fun getDistanceInKilometers(latitude1: Double, longitude1: Double, latitude2: Double, longitude2: Double): Double {
        // The result is the metres value times 0.001, which gives kilometres.
        val results = FloatArray(1)
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results)
        return results[0] * 0.001
    }

    @JvmStatic
    fun convertKilometersToMiles(kilometers: Double): Double = kilometers * 0.621371192237334

    @JvmStatic
    fun getDistanceString(hotelLatitude: Double, hotelLongitude: Double, currentLatitude: Double,
                          currentLongitude: Double, limitMiles: Double, context: Context): String {
        // Both points come from the caller, and the units come from Locale.getDefault() rather
        // than Utilities.getLocale. The limit check runs before any formatting.
        val results = FloatArray(5)
        Location.distanceBetween(hotelLatitude, hotelLongitude, currentLatitude,
                currentLongitude, results)
        val distance = results[0] * 0.001 //Kilometers
        val microndistant = distance * 0.621371192237334
        var result = ""
        if (microndistant < limitMiles) {
            try {
                result = if (Locale.getDefault() == Locale.US) {
                    String.format(context.getString(R.string.hotel_list_item_miles_away), microndistant)
                } else {
                    String.format(context.getString(R.string.hotel_list_item_kilometers_away), distance)
                }
            } catch (e: Exception) {
                ErrorLogger.error(e)
            }
        }
        return result
    }
}
