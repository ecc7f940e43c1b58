/*
 * Adapts a Kotlin function returning a SingleSource to the RxJava Function interface, passing the
 * value through unchanged.
 */
package com.rentadex.android.prod.api

import io.reactivex.SingleSource
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

class TrendingDestinationsMapper(
        private val function: Function1<Any, SingleSource<*>>
) : Function<Any, Any> {
    override fun apply(value: Any) = function(value)
}
