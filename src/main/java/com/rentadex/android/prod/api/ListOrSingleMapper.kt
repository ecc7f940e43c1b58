/*
 * Runs one lambda as an RxJava mapper: classId 0 casts its result to a List, any other id to a
 * SingleSource, and a result of the wrong type throws ClassCastException.
 */
package com.rentadex.android.prod.api

import io.reactivex.SingleSource
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ListOrSingleMapper(
        lambda: Lambda<*>,
        private val classId: Int
) : Function<Any, Any> {
    private val function: Function1<Any, Any> = lambda as Function1<Any, Any>

    override fun apply(value: Any) = when (classId) {
        0 -> function(value) as List<*>
        else -> function(value) as SingleSource<*>
    }
}
