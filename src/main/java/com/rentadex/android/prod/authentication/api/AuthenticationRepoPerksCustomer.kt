/*
 * Maps a perks status to the customer captured at construction, so the chain keeps emitting that
 * customer.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.perks.PerksStatus

internal class AuthenticationRepoPerksCustomer(private val customer: Customer) : Function1<PerksStatus, Customer> {

    override fun invoke(perksStatus: PerksStatus): Customer {
        return customer
    }
}
