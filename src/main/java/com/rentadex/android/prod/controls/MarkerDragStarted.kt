/*
 * Drag event subtype that forwards its possibly null marker upward.
 */
package com.rentadex.android.prod.controls

import com.google.android.gms.maps.model.Marker

class MarkerDragStarted
constructor(marker: Marker?) : GoogleMapMarkerDragEvent(marker)
