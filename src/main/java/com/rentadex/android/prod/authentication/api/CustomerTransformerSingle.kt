/*
 * Turns a stored one-argument function into an RxJava Function and casts each result to a
 * SingleSource or null.
 */
package com.rentadex.android.prod.authentication.api

import io.reactivex.SingleSource
import io.reactivex.functions.Function

class CustomerTransformerSingle(private val self: Any?) :
    Function<Any?, Any?> {
    override fun apply(t: Any): Any? {
        return (self as (Any?) -> Any?).invoke(t) as SingleSource<*>?
    }

}
