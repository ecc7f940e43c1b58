/*
 * Any activity result, whatever its code, makes the OrderSummaryActivity's presenter handle a
 * payment method change, and this throws if the presenter is null. As a mapper, runs the target
 * function to get a Customer.
 */
package com.rentadex.android.prod.api

import androidx.activity.result.ActivityResultCallback
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity
import com.rentadex.android.prod.model.Customer
import io.reactivex.functions.Function
import kotlin.jvm.functions.Function1

class PaymentMethodChangeHandler(
        private val target: Any
) : ActivityResultCallback<Any>, Function<Any, Any> {
    override fun onActivityResult(activityResult: Any) = (target as OrderSummaryActivity).mPresenter!!.onPaymentMethodChanged()
    override fun apply(value: Any) = (target as Function1<Any, Customer>)(value)
}
