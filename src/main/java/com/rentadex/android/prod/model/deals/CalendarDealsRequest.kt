/*
 * Models a calendar-deals query as one of four closed cases, so a `when` over it must handle
 * hotel, place, location and map. Every case carries the date range and room count through the
 * shared abstract properties, while the target and the filters differ. ByHotel has no amenity or
 * price filters; the other three do.
 */
package com.rentadex.android.prod.model.deals

import com.google.android.gms.maps.model.LatLng
import com.rentadex.android.prod.model.SearchControlOptions
import org.joda.time.LocalDate

/**
 * A request for the calendar deals (price and availability per night) between two dates, for a
 * hotel, a place, a location or a map area; each kind is a different query.
 */
sealed class CalendarDealsRequest {

    abstract val startDate: LocalDate
    abstract val endDate: LocalDate
    abstract val roomCount: Int

    /**
     * Unlike the other cases, this constructor takes endDate before startDate, so positional calls
     * must pass the end date first; named arguments avoid the mix-up.
     */
    data class ByHotel(
        override val endDate: LocalDate,
        override val startDate: LocalDate,
        override val roomCount: Int,
        val hotelId: String,
        val location: LatLng?
    ) : CalendarDealsRequest()

    data class ByPlace(
        override val startDate: LocalDate,
        override val endDate: LocalDate,
        val amenities: List<SearchControlOptions.Amenity>,
        val priceBucket: SearchControlOptions.PriceBucket?,
        override val roomCount: Int,
        val placeId: String,
        val placeSource: String,
        val location: LatLng?
    ) : CalendarDealsRequest()

    data class ByLocation(
        override val startDate: LocalDate,
        override val endDate: LocalDate,
        val amenities: List<SearchControlOptions.Amenity>,
        val priceBucket: SearchControlOptions.PriceBucket?,
        override val roomCount: Int,
        val latitude: Double,
        val longitude: Double
    ) : CalendarDealsRequest()

    data class ByMap(
        override val startDate: LocalDate,
        override val endDate: LocalDate,
        val amenities: List<SearchControlOptions.Amenity>,
        val priceBucket: SearchControlOptions.PriceBucket?,
        override val roomCount: Int,
        val northWest: LatLng,
        val northEast: LatLng,
        val southWest: LatLng,
        val southEast: LatLng
    ) : CalendarDealsRequest()
}
