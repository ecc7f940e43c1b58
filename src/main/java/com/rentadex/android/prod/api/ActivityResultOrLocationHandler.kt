/*
 * Bridges an OrderSummaryActivity result and an RxJava consumer over one untyped target. Result
 * code 3003 sends the presenter's view to payment editing and asks for a new booking hold, and
 * other codes do nothing. As a consumer, classId 0 forwards the value to a function, while any
 * other id moves a map controller's point-of-interest marker to the received LatLng.
 */
package com.rentadex.android.prod.api

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.maps.model.LatLng
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity
import com.rentadex.android.prod.controls.HotelListMapController
import com.rentadex.android.prod.controls.HotelListMapView
import com.rentadex.android.prod.views.IOrderSummaryView
import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class ActivityResultOrLocationHandler(
        private val classId: Int,
        private val target: Any
) : ActivityResultCallback<Any>, Consumer<Any> {
    override fun onActivityResult(activityResult: Any) {
        val result = activityResult as ActivityResult
        val activity = target as OrderSummaryActivity
        // Result code 3003: edit the payment method and request a new booking hold
        if (result.resultCode == 3003) {
            val presenter = activity.mPresenter!!
            (presenter.view as IOrderSummaryView).goToEditPaymentMethod()
            (presenter.view as IOrderSummaryView).onPerformingBookingHold()
            presenter.requestBookingHold()
        }
    }

    override fun accept(value: Any) {
        when (classId) {
            0 -> (target as Function1<Any, Unit>)(value)
            else -> {
                val latLng = value as LatLng
                val controller = target as HotelListMapController.NewController
                // Removing the old marker first keeps a single point-of-interest marker from this
                // path, and the new one is stored below so the next call can remove it.
                controller.pointOfInterestMarker?.remove()
                controller.session.setPointOfInterest(latLng)
                val view = controller.view.get()!!
                // Throws NullPointerException if the map settings are not set yet.
                val googleMap = controller.mapSettings!!.googleMap
                controller.pointOfInterestMarker = HotelListMapView.createPointOfInterestMarker(googleMap, latLng)
                controller.listener.updatePointOfInterestAddress(latLng)
            }
        }
    }
}
