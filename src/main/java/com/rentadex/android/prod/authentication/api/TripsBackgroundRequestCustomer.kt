package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer

/**
 * Function over a trip list that always returns the stored customer, even for an empty list.
 */
class TripsBackgroundRequestCustomer(
    private val customer: Customer
) : (List<*>) -> Customer {
    // Ignores the loaded trips and hands back the customer it was created with.
    override fun invoke(it: List<*>): Customer = customer
}
