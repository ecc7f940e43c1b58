package com.rentadex.android.prod.activity.hotels

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.rentadex.android.prod.api.ActivityResultOrLocationHandler

/**
 * Result of the account edit launched from the order summary (3003: payment to change, hold again).
 */
class EditAccountResultCallback(private val activity: OrderSummaryActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        ActivityResultOrLocationHandler(0, activity).onActivityResult(result)
    }
}
