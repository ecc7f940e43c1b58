/*
 * Passes each consumed value to the function, throwing ClassCastException unless it is Unit.
 */
package com.rentadex.android.prod.api

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class UpdateAccountHandler(
        private val function: Function1<Unit, Unit>
) : Consumer<Any> {
    override fun accept(value: Any) = function(value as Unit)
}
