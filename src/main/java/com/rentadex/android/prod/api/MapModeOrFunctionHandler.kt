/*
 * apply always runs the untyped target as a function giving a SingleSource of Unit. accept uses
 * classId: 1 passes the value to that function, and any other id ignores it and calls
 * onMapModeSelected on the HotelListFragment's controller.
 */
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
    override fun apply(value: Any) = (target as Function1<Any, SingleSource<Unit>>)(value)

    override fun accept(value: Any) {
        when (classId) {
            1 -> (target as Function1<Any, Unit>)(value)
            else -> (target as HotelListFragment).controller!!.onMapModeSelected()
        }
    }
}
