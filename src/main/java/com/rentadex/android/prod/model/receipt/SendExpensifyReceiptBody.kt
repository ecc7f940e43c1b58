package com.rentadex.android.prod.model.receipt

import com.google.gson.annotations.SerializedName

/**
 * [SendExpensifyReceiptBody] is the request body carrying the Expensify email address a receipt is sent to.
 */
data class SendExpensifyReceiptBody(
    @SerializedName("expensify_email") private val email: String
)
