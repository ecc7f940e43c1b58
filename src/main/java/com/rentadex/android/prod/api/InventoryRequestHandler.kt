/*
 * As an RxJava consumer, ignores the value and makes a HotelListController send an inventory
 * request; as a mapper, runs the target function to get a MaybeSource.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.activity.hotels.hotel_list.HotelListController
import io.reactivex.MaybeSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

class InventoryRequestHandler(
        private val target: Any
) : Consumer<Any>, Function<Any, Any> {
    override fun accept(value: Any) = (target as HotelListController).sendInventoryRequest()
    override fun apply(value: Any) = (target as Function1<Any, MaybeSource<*>>)(value)
}
