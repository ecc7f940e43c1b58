/*
 * Drag event subtype that hands its nullable marker to the base.
 */
package com.rentadex.android.prod.controls

import com.google.android.gms.maps.model.Marker

class MarkerDragEnded
constructor(marker: Marker?) : GoogleMapMarkerDragEvent(marker)
