/*
 * Reduces six customer values to the customer captured at construction, ignoring all six inputs;
 * every call returns that instance.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer

internal class AuthenticationRepoSignInCombiner(private val customer: Customer) : Function6<Customer, Customer, Customer, Customer, Customer, Customer, Customer> {

    override fun invoke(p1: Customer, p2: Customer, p3: Customer, p4: Customer, p5: Customer, p6: Customer): Customer {
        return customer
    }
}
