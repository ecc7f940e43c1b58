/*
 * Returns the customer unchanged, and only when id equals "me" does it first sync the customer's
 * info and save it to the session.
 */
package com.rentadex.android.prod.api

import com.rentadex.android.prod.model.Customer

class CustomerSyncFunction(private val id: String, private val client: RentaDexClient) : Function1<Customer, Customer> {

    override fun invoke(customer: Customer): Customer {
        if ("me" == this.id) {
            customer.syncCustomerInfo()
            this.client.session.saveCustomer(customer)
        }
        return customer
    }
}
