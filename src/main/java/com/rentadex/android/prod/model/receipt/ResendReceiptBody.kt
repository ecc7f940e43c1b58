package com.rentadex.android.prod.model.receipt

import com.google.gson.annotations.SerializedName

/**
 * [ResendReceiptBody] is the request body carrying the email address a receipt is resent to.
 */
data class ResendReceiptBody(
    @SerializedName("email") private val email: String
)
