/*
 * Adapts one stored one-argument function into both an RxJava Consumer, which ignores its result,
 * and a Function, which casts it to SingleSource.
 */
package com.rentadex.android.prod.authentication.api

import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class SingleSourceFunctionConsumer(private val required: Any?) : Consumer<Any?>,
    Function<Any?, Any?> {
    override fun accept(value: Any?) {
        (required as (Any?) -> Unit).invoke(value)
    }

    override fun apply(t: Any): Any? {
        return (required as (Any?) -> Any?).invoke(t) as SingleSource<*>?
    }
}
