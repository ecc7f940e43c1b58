/*
 * Sealed base for marker drag events, each holding a nullable marker.
 */
package com.rentadex.android.prod.controls

import com.google.android.gms.maps.model.Marker

sealed class GoogleMapMarkerDragEvent(val marker: Marker?)
