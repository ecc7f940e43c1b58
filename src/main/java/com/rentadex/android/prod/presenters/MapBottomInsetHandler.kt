/*
 * Adapts a HotelListMapView and functions to RxJava. As a Consumer it takes a bottom offset in
 * pixels, shrinks the map bounds and moves the bottom gradient to match. As a Function it calls
 * the wrapped function and casts the result to a SingleSource when classId is 0 and to
 * CalendarDeals otherwise.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.controls.HotelListMapView
import com.rentadex.android.prod.model.deals.CalendarDeals
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.math.max
import kotlin.math.min

class MapBottomInsetHandler(private val classId: Int, private val target: Any) : Function<Any, Any>, Consumer<Any> {

    // Moves the bottom gradient and map bounds up by the given offset and redraws the affected area.
    override fun accept(value: Any) {
        val bottomOffset = value as Int
        val view = target as HotelListMapView
        val bottomGradientBounds = view.bottomGradientBounds
        val bottom = bottomGradientBounds.bottom
        val top = bottomGradientBounds.top
        // For example, with height 1000, offset 200 and gradientOffset 50, the map bottom is 850
        // and the gradient spans 800 to 850.
        val mapBottom = view.height - bottomOffset + view.gradientOffset
        val mapViewBounds = view.mapViewBounds
        mapViewBounds.bottom = mapBottom
        bottomGradientBounds.top = view.height - bottomOffset
        bottomGradientBounds.bottom = mapViewBounds.bottom
        view.bottomGradient.setBounds(bottomGradientBounds)
        // The invalidated area covers both the old and the new gradient positions, so the old
        // gradient is cleared.
        view.invalidate(
            mapViewBounds.left,
            min(top, bottomGradientBounds.top),
            mapViewBounds.right,
            max(bottom, bottomGradientBounds.bottom)
        )
        view.viewBinding.mapView.requestLayout()
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any {
        return when (classId) {
            0 -> (target as (Any) -> Any?).invoke(value) as SingleSource<*>
            else -> (target as (Any) -> Any?).invoke(value) as CalendarDeals
        }
    }
}
