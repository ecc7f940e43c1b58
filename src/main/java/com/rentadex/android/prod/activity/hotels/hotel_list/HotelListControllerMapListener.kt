/*
 * Carries map-mode events from the hotel-list map back to the controller. Redoing a search
 * rebuilds the model from session values and sends a new inventory request. Returning to list mode
 * clears the map flag and expands the list. A point-of-interest move starts a reverse-geocode
 * service with the geocoder's receiver and the tapped location, so the address comes back through
 * that receiver.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.content.Context
import android.content.Intent
import com.google.android.gms.maps.model.LatLng
import com.rentadex.android.prod.activity.hotels.ReverseGeocodeService
import com.rentadex.android.prod.activity.hotels.ReverseGeocoder
import com.rentadex.android.prod.controls.HotelListMapController

internal class HotelListControllerMapListener(private val controller: HotelListController) :
    HotelListMapController.HotelListMapListener {

    override fun redoSearch() {
        // The copy is refilled from the session before the request, so the search uses the latest
        // session values.
        controller.model = controller.model.copy()
        controller.model = HotelListUiModel.Factory.withValuesFromSession(controller.model,
            controller.session)
        controller.sendInventoryRequest()
    }

    override fun returnToListMode() {
        controller.model = controller.model.copy(isInMapMode = false)
        // Passes whether any hotels are loaded, so an empty list is expanded differently.
        controller.view.get()!!.expandHotelList(!controller.model.hotels.isEmpty())
    }

    override fun updatePointOfInterestAddress(location: LatLng) {
        val reverseGeocoder: ReverseGeocoder = controller.reverseGeocoder
        // Both the view and its context must be present, or this throws.
        val context: Context = controller.view.get()!!.context!!
        // Resolves the address in the background and reports it to the geocoder's receiver
        val intent = Intent(context, ReverseGeocodeService::class.java)
        // The extra keys must match what the service reads.
        intent.putExtra("extra.RECEIVER", reverseGeocoder.receiver)
        intent.putExtra("extra.LOCATION", location)
        // The result arrives later through the receiver, not through a return value.
        context.startService(intent)
    }
}
