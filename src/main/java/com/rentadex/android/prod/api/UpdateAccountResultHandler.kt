/*
 * Passes each consumed value to the function as an Account, throwing ClassCastException for any
 * other type.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.model.profile.Account
import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class UpdateAccountResultHandler(
        private val function: Function1<Account, Unit>
) : Consumer<Any> {
    override fun accept(value: Any) = function(value as Account)
}
