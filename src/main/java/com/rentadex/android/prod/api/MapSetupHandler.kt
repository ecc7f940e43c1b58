/*
 * As a mapper, runs the target function to get a SingleSource. As a consumer, takes a GoogleMap
 * and sets it up for a HotelListMapView: it applies the shared default options with the view's
 * context, then turns off rotate gestures and installs the view's hotel info window adapter.
 */
package com.rentadex.android.prod.api

import com.google.android.gms.maps.GoogleMap
import com.rentadex.android.prod.controls.HotelListMapView
import com.rentadex.android.prod.util.MapUtils
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

class MapSetupHandler(
        private val target: Any
) : Function<Any, Any>, Consumer<Any> {
    override fun apply(value: Any) = (target as Function1<Any, SingleSource<*>>)(value)

    override fun accept(value: Any) {
        val map = value as GoogleMap
        val view = target as HotelListMapView
        MapUtils.setDefaultMapOptions(map, view.context)
        map.uiSettings.setRotateGesturesEnabled(false)
        map.setInfoWindowAdapter(HotelListMapView.HotelInfoWindowAdapter(view))
    }
}
