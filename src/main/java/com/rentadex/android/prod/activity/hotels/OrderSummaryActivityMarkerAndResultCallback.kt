/*
 * Serves two roles on one object, and the target must match the role being used because each
 * method casts it. As an RxJava Consumer it handles map-marker taps for a
 * HotelListMapController.NewController. Tapping a different marker first redraws the previous one
 * as unselected. Tapping the already selected marker stores its room in the session, tracks the
 * tap and opens the hotel details. In both cases the tapped marker then becomes selected, shows
 * its info window, and the pager scrolls to its hotel. As an ActivityResultCallback it handles
 * results for an OrderSummaryActivity by result code.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.maps.model.Marker
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsActivity
import com.rentadex.android.prod.activity.hotels.details.HotelDetailsActivityV2
import com.rentadex.android.prod.controls.HotelListMapController
import com.rentadex.android.prod.controls.HotelListMapView
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.FloodgateUtil
import io.reactivex.functions.Consumer

class OrderSummaryActivityMarkerAndResultCallback(private val target: Any)
    : ActivityResultCallback<Any>, Consumer<Any> {
    override fun accept(t: Any?) {
        val marker = t as Marker
        val target = target as HotelListMapController.NewController
        val mLastMarker = target.selectedMarker
        val mViewReference = target.view
        val mMarkersToInfo = target.markersToInfo
        // There is no return after this branch, so a switch to a new marker falls through to the
        // selection steps below.
        if (mLastMarker != null && marker != mLastMarker) {
            target.displayMarkerUnselected(
                mViewReference.get() as HotelListMapView,
                target.selectedMarker!!,
                mMarkersToInfo[target.selectedMarker]!!
            )
        } else if (marker == target.selectedMarker && mMarkersToInfo.containsKey(marker)) {
            // Reached only on a second tap on the same marker that has info, so the room it
            // carries is recorded as the session's selection.
            val selectedRoom = mMarkersToInfo[marker]!!.room
            val session = target.session
            session.selectedRoom = selectedRoom
            Analytics.track(
                target.track.analyticsOwner,
                "app.city.map.pin_card_tapped"
            )
            val mapView = mViewReference.get() as HotelListMapView
            val currentMarket = session.currentMarket
            val place = target.place
            // Tapping the already selected pin opens the hotel's details screen
            val intent = if (FloodgateUtil.getValue(DynamicBoolean.ENABLED_NEW_HOTEL_DETAILS)) {
                HotelDetailsActivityV2.getIntent(
                    mapView.context,
                    ArrayList(),
                    currentMarket,
                    selectedRoom,
                    place,
                    null,
                    "hotel_list"
                )
            } else {
                // The legacy screen receives only the place, under the PLACE_ARG extra.
                Intent(mapView.context, HotelDetailsActivity::class.java).apply {
                    putExtra("PLACE_ARG", place)
                }
            }
            mapView.context.startActivity(intent)
        }
        // This runs on every tap, so a re-tap also redraws the same marker as selected and shows
        // its info window again.
        target.selectedMarker = marker
        val view = mViewReference.get() as HotelListMapView
        target.displayMarkerSelected(view, target.selectedMarker!!, mMarkersToInfo[target.selectedMarker]!!)
        target.selectedMarker!!.showInfoWindow()
        // The pager position is the room's index in hotels, so the pager order must match that
        // list. hotels must be non-null.
        val index = target.hotels!!.indexOf(mMarkersToInfo[target.selectedMarker]!!.room)
        (mViewReference.get() as HotelListMapView).viewBinding.mapPager.smoothScrollToPosition(index)
    }

    /**
     * Code 1 starts a new booking hold. Code 2 does the same after resetting currentCustomerPrice
     * to Double.MIN_VALUE. Code 3 opens payment-method editing. Every other code, including the
     * standard RESULT_OK (-1) and RESULT_CANCELED (0), is ignored.
     */
    override fun onActivityResult(t: Any?) {
        val result = t as ActivityResult
        val mPresenter = (this@OrderSummaryActivityMarkerAndResultCallback
            .target as OrderSummaryActivity).mPresenter
        when (result.resultCode) {
            1 -> {
                mPresenter.view.onPerformingBookingHold()
                mPresenter.requestBookingHold()
            }

            2 -> {
                mPresenter.currentCustomerPrice = Double.MIN_VALUE
                mPresenter.view.onPerformingBookingHold()
                mPresenter.requestBookingHold()
            }

            3 -> mPresenter.view.goToEditPaymentMethod()
            else -> {}
        }
    }

}
