package com.rentadex.android.prod.activity.hotels

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.rentadex.android.prod.api.PaymentMethodChangeHandler

/**
 * Result of the payment method list: the order summary takes up the chosen method.
 */
class PaymentTypeListResultCallback(private val activity: OrderSummaryActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        PaymentMethodChangeHandler(activity).onActivityResult(result)
    }
}
