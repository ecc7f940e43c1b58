package com.rentadex.android.prod.zetta.api

import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Adapts a Kotlin function to the Rx and Play services callback interfaces.
 */
class Function1Consumer<T>(private val function: (T) -> Any?) : Consumer<T>, Function<T, SingleSource<*>>, OnSuccessListener<T> {

    override fun accept(t: T) {
        function(t)
    }

    /**
     * The wrapped function must return a SingleSource, or this cast throws ClassCastException.
     * accept and onSuccess discard the result.
     */
    override fun apply(t: T & Any): SingleSource<*> = function(t) as SingleSource<*>

    override fun onSuccess(result: T) {
        function(result)
    }
}
