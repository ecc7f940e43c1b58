/*
 * Adapts a stored one-argument Kotlin function into an RxJava mapping step and casts each result
 * to Customer.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer
import io.reactivex.functions.Function

class BookingsBackgroundCustomerFunction(private val required: Any?) :
    Function<Any?, Customer?> {
    override fun apply(t: Any): Customer? {
        return (required as (Any?) -> Any?).invoke(
            t
        ) as Customer?
    }
}
