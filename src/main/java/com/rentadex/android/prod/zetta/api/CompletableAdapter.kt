package com.rentadex.android.prod.zetta.api

import io.reactivex.CompletableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Adapts a Kotlin function to an Rx consumer or to a function producing a completable.
 */
class CompletableAdapter<T>(private val function: (T) -> Any?) : Consumer<T>, Function<T, CompletableSource> {

    override fun accept(t: T) {
        function(t)
    }

    /**
     * The wrapped function must return a CompletableSource, or this cast throws. accept discards
     * the result.
     */
    override fun apply(t: T & Any): CompletableSource = function(t) as CompletableSource
}
