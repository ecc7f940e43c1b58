/*
 * Maps a bookings list to the customer captured at construction, ignoring the list's contents.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer

internal class AuthenticationRepoBookingsCustomer(private val customer: Customer) : Function1<List<*>, Customer> {

    override fun invoke(p1: List<*>): Customer {
        return customer
    }
}
