/*
 * Carries the map position of a long click as a LatLng.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.google.android.gms.maps.model.LatLng

data class MapLongClicked(val latLong: LatLng)
