/*
 * Maps referral stats to the customer captured at construction, discarding the stats so the chain
 * continues with that customer.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.ReferralStats

internal class AuthenticationRepoReferralStatsCustomer(private val customer: Customer) : Function1<ReferralStats, Customer> {

    override fun invoke(referralStats: ReferralStats): Customer {
        return customer
    }
}
