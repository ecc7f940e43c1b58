/*
 * Converts trip and room-response models into WatchableSearch. It also builds key/value pairs
 * describing one search, or a whole list of them, for tracking.
 */
package com.rentadex.android.prod.application

import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.model.Trip
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.format.ISODateTimeFormat

val WatchableSearch.isBeingWatched: Boolean
  get() = state == "on_going"

fun Trip.toWatchableSearch(): WatchableSearch = WatchableSearch(
    name = name,
    tripKey = trip_key,
    placeSource = place_type,
    placeId = place_id,
    checkIn = LocalDate.parse(start_date),
    checkOut = LocalDate.parse(start_date).plusDays(num_nights),
    expiresAt = if (expires_at != null)
      DateTime.parse(expires_at)
    else
      LocalDate.parse(start_date).toDateTimeAtStartOfDay(DateTimeZone.UTC),
    state = state,
    preset = preset,
    tripId = id)

fun WatchableSearch.track(): Array<Pair<String, Any?>> = listOf(
    "place_type" to placeSource,
    "place_id" to placeId,
    "checkin_date" to
        ISODateTimeFormat.basicDate().withZoneUTC().print(checkIn),
    "number_of_nights" to nights)
    .toTypedArray()

/**
 * Returns null when startDate or tripKey is missing. Other absent strings become empty, and the
 * state defaults to "muted" through the secondary constructor.
 */
fun RoomResponse.toWatchableSearch(): WatchableSearch? {
  val checkIn = startDate ?: return null
  return WatchableSearch(
      name = title ?: "",
      tripKey = tripKey ?: return null,
      placeSource = placeType ?: "",
      placeId = placeId ?: "",
      checkIn = checkIn.toLocalDate(),
      checkOut = startDate.toLocalDate().plusDays(nights),
      expiresAt = insightPanel?.expiresAt,
      preset = searchControls?.selectedPriceBucket?.let { Trip.Preset(it.label, it.value) })
}

/**
 * Searches in state "on_going" count as watched, and every other state counts as watchable.
 */
fun List<WatchableSearch>.track(): Array<Pair<String, Int>> {
  return arrayOf(
      "watched_searches" to count { it.isBeingWatched },
      "watchable_searches" to count { !it.isBeingWatched })
}
