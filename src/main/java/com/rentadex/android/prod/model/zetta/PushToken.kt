/*
 * Builds the push token payload that Gson serializes, with the token, device id, optional customer
 * id and a fixed client app name. Equality and the hash cover all four fields.
 */
package com.rentadex.android.prod.model.zetta

import com.google.gson.annotations.SerializedName

class PushToken(
    @SerializedName("token")
    private val token: String,
    @SerializedName("udid")
    private val androidId: String,
    @SerializedName("customer_id")
    private val customerId: String?
) {
    /**
     * This is the same constant for every instance, so every serialized token sends it, and it
     * never makes two tokens unequal.
     */
    @SerializedName("client_app")
    private val clientApp = "com.rentadex.android.prod"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is PushToken) {
            if (token != other.token) return false
            if (androidId != other.androidId) return false
            if (customerId != other.customerId) return false
            if (clientApp != other.clientApp) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // The hash folds the fields in with the multiplier 31, and a null customerId adds 0.
        var result = (token.hashCode() * 31 + androidId.hashCode()) * 31
        result = (result + (customerId?.hashCode() ?: 0)) * 31
        return result + clientApp.hashCode()
    }
    override fun toString(): String {
        return "PushToken(token=$token, androidId=$androidId, customerId=$customerId, clientApp=$clientApp)"
    }
}
