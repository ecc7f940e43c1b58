/*
 * Fetches promo codes once a customer arrives, stores them in the session, then re-emits that same
 * customer.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer
import io.reactivex.Single
import io.reactivex.functions.Consumer

internal class AuthenticationRepoPromoCodes(private val repo: AuthenticationRepo) : Function1<Customer, Single<Customer>> {

    override fun invoke(customer: Customer): Single<Customer> {
        // A failed fetch skips both the session write and the map, so the Single errors.
        return repo.rentaDexClient.v4Api.promoCodesSingle
            .doOnSuccess(Consumer { promoCodes -> repo.session.promoCodeList = promoCodes })
            .map { customer }
    }
}
