/*
 * Wraps one fixed customer as a Callable, so every call returns that same instance.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer
import java.util.concurrent.Callable

class CustomerCallable(private val transient: Customer) : Callable<Customer?> {
    override fun call(): Customer {
        return transient
    }

}
