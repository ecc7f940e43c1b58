package com.rentadex.android.prod.api

import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.application.WatchableSearch
import com.rentadex.android.prod.model.Trip
import org.joda.time.format.ISODateTimeFormat

/**
 * Body of the trip calls (v4/trips): a watched search as the server keeps it, in the fields of
 * model/Trip.
 */
data class TripRequestBody(
    @SerializedName("name") val name: String,
    @SerializedName("place_type") val placeType: String,
    @SerializedName("place_id") val placeId: String,
    @SerializedName("trip_key") val tripKey: String,
    @SerializedName("start_date") val startDate: String,
    @SerializedName("num_nights") val numNights: Int,
    @SerializedName("state") val state: String,
    @SerializedName("preset") val preset: Trip.Preset?
)

/** The trip body for this watched search; the start date is written yyyy-MM-dd. */
fun WatchableSearch.toTripRequestBody(): TripRequestBody = TripRequestBody(
    name,
    placeSource,
    placeId,
    tripKey,
    ISODateTimeFormat.date().print(checkIn),
    nights,
    state,
    preset
)
