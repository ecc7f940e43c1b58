/*
 * Lets a Kotlin function act as an RxJava Consumer that discards the result, or as a Function
 * whose result is cast to RoomResponse.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.model.RoomResponse
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class RoomResponseFunctionWrapper(private val function: (Any?) -> Any?) : Function<Any, RoomResponse>, Consumer<Any?> {

    override fun accept(value: Any?) {
        function(value)
    }

    override fun apply(value: Any): RoomResponse {
        return function(value) as RoomResponse
    }
}
