/*
 * Drag event subtype passing its nullable marker to the sealed base.
 */
package com.rentadex.android.prod.controls

import com.google.android.gms.maps.model.Marker

class MarkerDragged
constructor(marker: Marker?) : GoogleMapMarkerDragEvent(marker)
