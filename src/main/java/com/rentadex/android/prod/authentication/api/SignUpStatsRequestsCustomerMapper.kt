package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.model.Customer

/**
 * Combines the results of the sign up background requests
 *
 * @return The received customer
 */
internal class SignUpStatsRequestsCustomerMapper(
    private val customer: Customer
): (
    Customer,
    Customer,
    Customer,
    Customer,
    Customer,
) -> Customer {
    /**
     * All five background results are ignored and the customer given at construction is always
     * returned, so the argument order has no effect.
     */
    override fun invoke(
        referralStatsCustomer: Customer,
        tripsCustomer: Customer,
        perksStatusCustomer: Customer,
        referralInvitationStatsCustomer: Customer,
        registerZettaTokenParameters: Customer
    ): Customer {
        return customer
    }
}
