/*
 * Holds a single position; as a data class, two instances are equal when their positions match.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

data class MapViewHotelCardFocused(val position: Int) {
}
