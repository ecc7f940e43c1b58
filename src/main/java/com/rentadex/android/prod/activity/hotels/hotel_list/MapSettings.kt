/*
 * Groups a GoogleMap with a status bar offset and a map view height so they travel as one value.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.google.android.gms.maps.GoogleMap

data class MapSettings(val googleMap: GoogleMap, val statusBarOffset: Int, val mapViewHeight: Int)
