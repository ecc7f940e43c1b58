/*
 * Push token payload for Gson; androidId serializes as udid, and customerId may be null.
 */
package com.rentadex.android.prod.zetta.api

import com.google.gson.annotations.SerializedName

data class PushToken(
        @SerializedName(value = "token") val token: String,
        @SerializedName(value = "udid") val androidId: String,
        @SerializedName(value = "customer_id") val customerId: String?
)
