/*
 * Bundles one map camera position with its visible region as a single value with data-class
 * equality.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.VisibleRegion

internal data class GoogleMapCameraMove(val cameraPosition: CameraPosition, val visibleRegion: VisibleRegion)
