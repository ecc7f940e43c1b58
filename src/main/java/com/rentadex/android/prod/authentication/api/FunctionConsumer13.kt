/*
 * Adapts a Kotlin lambda into an RxJava Consumer by casting it once at construction, so a lambda
 * that is not a one-argument function fails when the object is built.
 */
package com.rentadex.android.prod.authentication.api

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Lambda

class FunctionConsumer13(lambda: Lambda<*>, private val `object`: Int) :
    Consumer<Any?> {
    private val adapter = lambda as (Any?) -> Unit

    // Every variant forwards the value to the wrapped function.
    override fun accept(value: Any?) {
        when (`object`) {
            0 -> adapter.invoke(value)
            else -> adapter.invoke(value)
        }
    }

}
