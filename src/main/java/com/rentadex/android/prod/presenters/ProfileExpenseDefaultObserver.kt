/*
 * A single observer of Customer results that does nothing on success or on error; its type number
 * goes unchanged to the base class.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

class ProfileExpenseDefaultObserver(observerType: Int) : HtRecaptchaDisposableSingleObserver<Customer>(observerType) {
    override fun onSuccess(customer: Customer) {}
    override fun onError(error: RentaDexException) {}
}
