/*
 * Replaces whichever customer it receives with the customer captured at construction; the argument
 * is ignored.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer

internal class AuthenticationRepoRegisterZettaCustomer(private val customer: Customer) : Function1<Customer, Customer> {

    override fun invoke(p1: Customer): Customer {
        return customer
    }
}
