/*
 * Syncs the customer's info and saves it to the session before passing it on; id is fixed to "me",
 * so this always runs.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.model.Customer

class CustomerCacheSyncFunction(private val client: RentaDexClient) : Function1<Customer, Customer> {

    private val id: String = "me"

    override fun invoke(customer: Customer): Customer {
        if ("me" == this.id) {
            customer.syncCustomerInfo()
            this.client.session.saveCustomer(customer)
        }
        return customer
    }
}
