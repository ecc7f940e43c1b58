/*
 * Turns a customer into a Single that either passes it through or fails, depending on its success
 * flag.
 */
package com.rentadex.android.prod.authentication.api

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.Customer
import io.reactivex.Single

internal object AuthenticationRepoCustomerCheck : Function1<Customer, Single<Customer>> {

    override fun invoke(customer: Customer): Single<Customer> {
        return when (customer.isSuccess) {
            true -> Single.just(customer)
            // Downstream operators get a RentaDexException built from the customer's error, not
            // the customer.
            false -> Single.error(RentaDexException(customer.error))
        }
    }
}
