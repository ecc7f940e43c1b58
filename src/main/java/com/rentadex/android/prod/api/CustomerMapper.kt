/*
 * Casts the lambda once to a one-argument function: apply returns its result cast to Customer,
 * throwing ClassCastException otherwise, and accept calls it and drops the result.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.model.Customer
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class CustomerMapper(lambda: Lambda<*>) : Function<Any, Any>, Consumer<Any> {
    private val function: Function1<Any, Any> = lambda as Function1<Any, Any>
    override fun apply(value: Any) = function(value) as Customer
    override fun accept(value: Any) {
        function(value)
    }
}
