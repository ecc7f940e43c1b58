/*
 * Runs five background requests after a successful sign-up and emits the signed-up customer once
 * all have finished. Unlike the sign-in variant, it leaves out the bookings request. It routes the
 * zipped results through SignUpStatsRequestsCustomerMapper, which returns the original customer
 * whatever the results are.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer

import io.reactivex.Single

/**
 * Mapper of the sign up process including some background requests
 *
 * @return The received customer
 */
internal class SignUpStatsRequestsCustomer(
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
                repo.registerZettaToken(androidId, customer)
            )
            // Each result is cast to Customer in request order. A result of another type would
            // throw ClassCastException, and onErrorReturn turns that failure back into the
            // original customer.
            Single.zipArray(
                { results ->
                    SignUpStatsRequestsCustomerMapper(customer)(
                        results[0] as Customer,
                        results[1] as Customer,
                        results[2] as Customer,
                        results[3] as Customer,
                        results[4] as Customer,
                    )
                },
                *singles // splatting the array
            )
                .onErrorReturn { customer }
        } else {
            Single.just(customer)
        }
    }

}
