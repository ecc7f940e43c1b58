/*
 * Gson request body that nests one PushToken under the push_token key.
 */
package com.rentadex.android.prod.zetta.api

import com.google.gson.annotations.SerializedName

data class RegisterPushBody(
        @SerializedName(value = "push_token") val pushToken: PushToken
)
