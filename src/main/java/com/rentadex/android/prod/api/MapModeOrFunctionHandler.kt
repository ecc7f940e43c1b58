package com.rentadex.android.prod.api

import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListFragment
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

class MapModeOrFunctionHandler(
        private val classId: Int,
        private val target: Any
) : Function<Any, Any>, Consumer<Any> {
    override fun apply(p0: Any) = (target as Function1<Any, SingleSource<Unit>>)(p0)

    override fun accept(p0: Any) {
        // Only classId 1 forwards to a function; every other value, including 0, treats target as
        // HotelListFragment.
        when (classId) {
            1 -> (target as Function1<Any, Unit>)(p0)
            else -> (target as HotelListFragment).controller!!.onMapModeSelected()
        }
    }
}
