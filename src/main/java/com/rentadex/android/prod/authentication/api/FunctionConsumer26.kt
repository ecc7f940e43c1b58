/*
 * Adapts a Kotlin lambda into an RxJava Consumer, casting it once at construction; both branches
 * of accept forward each value unchanged.
 */
package com.rentadex.android.prod.authentication.api

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Lambda

class FunctionConsumer26(lambda: Lambda<*>, private val `object`: Int) :
    Consumer<Any?> {
    private val adapter = lambda as (Any?) -> Unit

    override fun accept(value: Any?) {
        when (`object`) {
            0 -> adapter.invoke(value)
            else -> adapter.invoke(value)
        }
    }
}
