/*
 * Carries the map marker that was tapped as a value type.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.google.android.gms.maps.model.Marker

data class MapMarkerTapped(val marker: Marker)
