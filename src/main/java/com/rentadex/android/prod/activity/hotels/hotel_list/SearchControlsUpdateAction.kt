/*
 * Bundles in one value what the hotel list needs to refresh its search controls: timezone,
 * session, check-in and check-out limits, room counts, price buckets, amenities and optional
 * texts.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.model.SearchControlOptions
import com.rentadex.android.prod.model.v2.Place

/**
 * As a data class, equals, hashCode and copy use every constructor property, session included, so
 * two actions are equal only when all their fields are equal.
 */
data class SearchControlsUpdateAction(
        val timezone: String,
        val session: Session,
        val shouldShowLocationTitle: Boolean,

        val maxCheckIn: Int,
        val maxCheckOut: Int,

        val hasPriceBuckets: Boolean,
        val place: Place?,

        val bookingWindowMessage: String?,

        val inventoryTitle: String?,
        val priceBucketDescription: String?,
        val priceBucketsExplanation: String?,
        val chosenRoomCount: Int,
        val maxRoomCount: Int,
        val priceBuckets: List<SearchControlOptions.PriceBucket>?,
        val amenities: List<SearchControlOptions.Amenity>,

        val dismissSearchOptions: Boolean?,
        val revealSearchOptions: Boolean?
)
