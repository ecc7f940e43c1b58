/*
 * Maps a referral to the customer captured at construction, discarding the referral so the stream
 * keeps that customer.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.Referral

internal class AuthenticationRepoReferralCustomer(private val customer: Customer) : Function1<Referral, Customer> {

    override fun invoke(referral: Referral): Customer {
        return customer
    }
}
