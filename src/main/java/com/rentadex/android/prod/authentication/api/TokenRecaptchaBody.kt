package com.rentadex.android.prod.authentication.api

import com.google.gson.annotations.SerializedName

/**
 * A data class that contains the captcha information
 * sent with a sign in request. All the fields need a
 * SerializedName annotation, since the Gson default
 * naming policy does not transform camel case to
 * snake case.
 *
 */

data class TokenRecaptchaBody(
        @field:SerializedName("recaptcha_debug")
        val recaptchaDebugRequest: Int? = null,

        @field:SerializedName("g-recaptcha-response")
        val recaptchaToken: String? = null,

        @field:SerializedName("recaptcha-type")
        val recaptchaType: String? = null
)
