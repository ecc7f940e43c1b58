package com.rentadex.android.prod.authentication.api

import com.google.gson.annotations.SerializedName

/**
 * A data class that wraps AccountParameters in a top-level "customer" key.
 * All of the fields need a SerializedName annotation, since the Gson default
 * naming policy does not transform camel case to snake case (i.e. deviceData
 * to device_data).
 *
 */

data class GuestAccountBody(
        @field:SerializedName("customer") val accountParameters: AccountParameters,

        @field:SerializedName("device_data")
        val deviceData: String,

        @field:SerializedName("recaptcha_debug")
        val recaptchaDebugRequest: Int?,

        @field:SerializedName("g-recaptcha-response")
        val recaptchaToken: String?,

        @field:SerializedName("recaptcha-type")
        val recaptchaType: String?
)
