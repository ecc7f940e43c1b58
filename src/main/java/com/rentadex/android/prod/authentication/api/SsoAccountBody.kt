package com.rentadex.android.prod.authentication.api

import com.google.gson.annotations.SerializedName

/**
 * A data class that wraps SsoAccountParameters in a top-level "customer" key.
 * The device data parameter needs a SerializedName annotation, since it
 * serializes as device_data.
 *
 */

data class SsoAccountBody(
        @field:SerializedName("customer") val ssoAccountParameters: SsoAccountParameters,
        @field:SerializedName("device_data") val deviceData: String
)
