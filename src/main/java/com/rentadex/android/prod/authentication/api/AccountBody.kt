package com.rentadex.android.prod.authentication.api

import com.google.gson.annotations.SerializedName

/**
 * Body required for applying or creating an account
 */
data class AccountBody(
        @SerializedName("customer") val accountParameters: AccountParameters,

        @SerializedName("device_data")
        val deviceData: String,

        @SerializedName("recaptcha_debug")
        val recaptchaDebugRequest: Int?,

        @SerializedName("g-recaptcha-response")
        val recaptchaToken: String?,

        @SerializedName("recaptcha-type")
        val recaptchaType: String?)
