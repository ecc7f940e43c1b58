/*
 * Runs the repository's background requests after sign-in and then emits the same customer it was
 * given. Only a successful customer triggers them; any other customer passes straight through
 * unchanged.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer

import io.reactivex.Single

/**
 * Mapper of the login process including some background requests
 *
 * @return The received customer
 */
internal class SignInRequestsCustomerMapper(
    private val repo: AuthenticationRepo,
    private val androidId: String,
) : (Customer) -> Single<Customer> {
    override fun invoke(customer: Customer): Single<Customer> {
        return if (customer.isSuccess) {
            val singles = arrayOf(
                repo.referralStatsBackgroundRequest(customer),
                repo.tripsBackgroundRequest(customer),
                repo.perksStatusBackgroundRequest(customer),
                repo.referralInvitationStatsBackgroundRequest(customer),
                repo.bookingsBackgroundRequest(customer),
                repo.registerZettaToken(androidId, customer)
            )
            // zipArray waits for all six results and discards them, returning the input customer;
            // if any request fails, onErrorReturn still emits the original customer, so sign-in is
            // never failed by these calls.
            Single.zipArray(
                { customer },
                *singles // splatting the array
            )
                .onErrorReturn { customer }
        } else {
            Single.just(customer)
        }
    }

}
