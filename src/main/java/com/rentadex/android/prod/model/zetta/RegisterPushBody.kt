/*
 * Wraps a PushToken under the "push_token" key, so Gson produces {"push_token": {...}}. Equality
 * and the hash delegate to the wrapped token.
 */
package com.rentadex.android.prod.model.zetta

import com.google.gson.annotations.SerializedName

class RegisterPushBody(token: String, androidId: String, customerId: String?) {
    @SerializedName("push_token") private val pushToken = PushToken(token, androidId, customerId)
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is RegisterPushBody) {
            return pushToken == other.pushToken
        }
        return false
    }

    override fun hashCode(): Int = pushToken.hashCode()
    override fun toString(): String = "RegisterPushBody(pushToken=$pushToken)"
}
