/*
 * Combines search control settings with values read from the session when the object is built,
 * including the market, check-in date, nights, server time and whether a map area is selected.
 * firstDay picks a time zone, converts the server time to a booking date in that zone, and is
 * computed once on first access. displayTitle is fixed at construction: the point of interest
 * address when set, else a location title when no map area is selected, else an empty string.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.text.TextUtils
import com.rentadex.android.prod.util.LocationUtils
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.model.SearchControlOptions
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.util.DateUtils
import java.util.Date
import java.util.concurrent.TimeUnit
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

class SearchControlsUiModel(
        val timezone: String,
        session: Session,
        showLocationTitle: Boolean,
        val maxCheckIn: Int,
        val maxCheckOut: Int,
        val hasPriceBuckets: Boolean,
        val place: Place?,
        val bookingWindowMessage: String?,
        locationName: String?,
        val chosenRoomCount: Int,
        val maxRoomCount: Int,
        val priceBucketDescription: String?,
        val priceBucketsExplanation: String?,
        val priceBuckets: List<SearchControlOptions.PriceBucket>?,
        val amenities: List<SearchControlOptions.Amenity>
                           ) {
    /**
     * These session values are read once at construction and do not follow later session changes.
     */
    val market = session.currentMarket
    val checkInDate = session.checkInDate
    val nights = session.selectedNumberOfNights
    /**
     * Construction throws if the session returns no server time.
     */
    val serverTime: Date = session.getServerTime(true)!!
    val hasSelectedMapArea = session.mSelectedMapArea != null

    // Prefers the place's offset, falls back to the market's time zone, then to the device date
    val firstDay by lazy {
        (place?.run { place.timeZoneOffset }?.let {
            // The offset is in seconds; e.g. 3600 becomes 3,600,000 ms, a fixed +01:00 zone.
            TimeUnit.SECONDS.toMillis(it).toInt()
        }?.let {
            DateTimeZone.forOffsetMillis(it)
        } ?: market
                ?.run { timeZone }?.let {
                    DateTimeZone.forID(it)
                })?.let {
            DateUtils.getMarketBookingDateTime(serverTime, it).toLocalDate()
        } ?: LocalDate.now()
    }

    /**
     * A point of interest wins only when its address is non-empty.
     */
    val displayTitle = if (session.mPointOfInterest != null && !TextUtils.isEmpty(session.mPointOfInterestAddress)) {
        session.mPointOfInterestAddress!!
    } else if (!hasSelectedMapArea) {
        // With showLocationTitle false the title is blanked, and a null title also gives an empty
        // string.
        LocationUtils.getLocationDisplayTitle(locationName, market, place,
                                              session.mSelectedCollectionTitle)?.let { title ->
            if (showLocationTitle) {
                title
            } else {
                ""
            }
        } ?: ""
    } else {
        ""
    }
}
