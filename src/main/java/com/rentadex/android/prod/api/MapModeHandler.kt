/*
 * The consumer side ignores the value and calls onMapModeSelected on the HotelListFragment's
 * controller, throwing if it is null; the mapper side runs the target function to get a
 * SingleSource of Unit.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListFragment
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

class MapModeHandler(
        private val target: Any
) : Consumer<Any>, Function<Any, Any> {
    override fun accept(value: Any) = (target as HotelListFragment).controller!!.onMapModeSelected()
    override fun apply(value: Any) = (target as Function1<Any, SingleSource<Unit>>)(value)
}
