/*
 * Holds the state of a hotel search and turns it into an insertion-ordered map of request query
 * parameters. requestParameters picks exactly one branch, checked in order: trip id, then any
 * collection type other than "none", then a visible map region, then a place, then geolocation or
 * a market. Each branch calls the add helpers, which all write into the same map. Only
 * "enable_eps" is added whatever the branch, so when no branch matches, the map holds just that
 * key.
 */
package com.rentadex.android.prod.activity.hotels

import java.util.Locale
import java.util.TimeZone
import android.location.Location

import com.google.android.gms.maps.model.VisibleRegion
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.util.DateUtils

import org.joda.time.LocalDate

class InventoryParameters (
    val place: Place?,
    val market: Market?,
    val mapArea: VisibleRegion?,
    val collection: String,
    val collectionType: String,
    val collectionTitle: String?,
    val isGeoLocated: Boolean,
    val numberOfNights: Int,
    val checkInDate: LocalDate?,
    val geoLocation: Location?,
    val hotelId: String?,
    val noLocation: Boolean,
    val enableNearbyMarkets: Boolean,
    val searchOption: String?,
    val chosenAmenities: ArrayList<String>,
    val chosenRoomCount: Int,
    val tripId: String?,
    val utmSource: String?,
    val resultCount: Int
) {
    /**
     * A market wins over a collection; a collection is used only when it is non-empty and not
     * "-1". Otherwise nothing is written.
     */
    fun addMarketOrCollection(params: LinkedHashMap<String, String>) {
        if (market != null) {
            params["market_id"] = market.id
        } else if (collection.isNotEmpty() && ("-1" != collection)) {
            params["place_source"] = collectionType
            params["place_id"] = collection
        }
    }

    fun addLocationParameters(params: LinkedHashMap<String, String>) {
        // Both coordinates come from the same Location and are written as decimal strings, or
        // neither is written when there is no location.
        if (geoLocation != null) {
            params["latitude"] = geoLocation.latitude.toString()
            params["longitude"] = geoLocation.longitude.toString()
        }
    }

    fun addCheckInParameter(params: LinkedHashMap<String, String>) {
        checkInDate?.let {
            // The date is formatted as ISO 8601 with the US locale and the device's default time
            // zone; a null date adds no key.
            params["start_date"] = DateUtils.getIso8601DateString(it.toDate(), Locale.US, TimeZone.getDefault())
        }
    }

    fun addResultCount(params: LinkedHashMap<String, String>) {
        // Always written, even when the count is zero.
        params["result_size"] = resultCount.toString()
    }

    fun addChosenRoomCountParameters(params: LinkedHashMap<String, String>) {
        params["room_count"] = chosenRoomCount.toString()
    }

    fun addNoLocationParameter(params: LinkedHashMap<String, String>) {
        if (noLocation) {
            params["no_location"] = "true"
        }
    }

    /**
     * An empty list adds no key at all rather than an empty value.
     */
    fun addAmenitiesParameters(params: LinkedHashMap<String, String>) {
        if (chosenAmenities.isEmpty()) {
            return
        }

        // For example, ["wifi", "pool"] becomes "wifi,pool".
        val amenitiesParam: String = chosenAmenities.joinToString(separator = ",")
        params["search_controls[amenities]"] = amenitiesParam
    }

    fun requestParameters(): LinkedHashMap<String, String> {
        val params = linkedMapOf<String, String>()
        val isNearbyMarketsEnabled = enableNearbyMarkets
        val utmSource = utmSource
        val searchOption = searchOption

        // A trip search sends neither a market or collection nor any amenities.
        if (tripId != null) {
            params["trip_id"] = tripId
            addLocationParameters(params)
            addCheckInParameter(params)
            addNoLocationParameter(params)
            params["enable_nearby_markets"] = isNearbyMarketsEnabled.toString()
            searchOption?.let { params["search_controls[preset]"] = searchOption }
            addChosenRoomCountParameters(params)
            utmSource?.let { params["utm_source"] = it }
            addResultCount(params)
        } else if ("none" != collectionType) {
            addMarketOrCollection(params)
            addLocationParameters(params)
            addCheckInParameter(params)
            addNoLocationParameter(params)
            params["enable_nearby_markets"] = isNearbyMarketsEnabled.toString()
            searchOption?.let { params["search_controls[preset]"] = searchOption }
            addAmenitiesParameters(params)
            addChosenRoomCountParameters(params)
            utmSource?.let { params["utm_source"] = it }
            addResultCount(params)
        } else if (mapArea != null) {
            val farLeft = mapArea.farLeft
            val farRight = mapArea.farRight
            val nearLeft = mapArea.nearLeft
            val nearRight = mapArea.nearRight
            // Eight numbers in the order far-left, far-right, near-left, near-right, each as
            // latitude then longitude; for example, a far-left corner at (1.5, 2.5) starts the
            // value with "1.5,2.5". This branch does not send enable_nearby_markets.
            params["bounding_box"] =
                listOf(
                    farLeft.latitude, farLeft.longitude,
                    farRight.latitude, farRight.longitude,
                    nearLeft.latitude, nearLeft.longitude,
                    nearRight.latitude, nearRight.longitude
                ).joinToString(",") { it.toString() }

            addLocationParameters(params)
            addCheckInParameter(params)
            addNoLocationParameter(params)
            searchOption?.let { params["search_controls[preset]"] = searchOption }
            addAmenitiesParameters(params)
            addChosenRoomCountParameters(params)
            utmSource?.let { params["utm_source"] = it }
            addResultCount(params)
        } else if (place != null) {
            params["place_source"] = place.source
            params["place_id"] = place.id
            addLocationParameters(params)
            addCheckInParameter(params)
            if ("none" != collectionType) {
                params["collection_id"] = collection
            }

            // Sent only when the hotel id is neither null nor empty.
            hotelId.takeUnless { it.isNullOrEmpty() }?.let {
                params["hotel_id"] = it
            }

            addNoLocationParameter(params)
            params["enable_nearby_markets"] = isNearbyMarketsEnabled.toString()
            searchOption?.let { params["search_controls[preset]"] = searchOption }
            addAmenitiesParameters(params)
            addChosenRoomCountParameters(params)
            utmSource?.let { params["utm_source"] = it }
            addResultCount(params)
        } else if (isGeoLocated || market != null) {
            // With a market this writes market_id; without one, it writes the collection only when
            // that is non-empty and not "-1".
            addMarketOrCollection(params)
            addLocationParameters(params)
            addCheckInParameter(params)
            addNoLocationParameter(params)
            params["enable_nearby_markets"] = isNearbyMarketsEnabled.toString()
            searchOption?.let { params["search_controls[preset]"] = searchOption }
            addAmenitiesParameters(params)
            addChosenRoomCountParameters(params)
            utmSource?.let { params["utm_source"] = it }
            addResultCount(params)
        }

        // Added after every branch, including when none matched.
        params["enable_eps"] = "true"

        return params
    }
}
