/*
 * Holds a locale plus an optional place, geographic location and hotel id, any of which may be
 * null.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.location.Location
import com.rentadex.android.prod.model.v2.Place
import java.util.Locale

data class InventoryParametersResult(
    val locale: Locale,
    val place: Place?,
    val geoLocation: Location?,
    val hotelId: String?
)
