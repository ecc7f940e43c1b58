/*
 * Wraps a RequestPush under the "push_request" key for Gson serialization. Equality and the hash
 * delegate to the wrapped request.
 */
package com.rentadex.android.prod.model.zetta

import androidx.collection.ArrayMap
import com.google.gson.annotations.SerializedName

class RequestPushBody(map: ArrayMap<String, String>, androidId: String) {
    /**
     * The map and androidId pass straight into RequestPush, which fills in its fixed defaults.
     */
    @SerializedName("push_request") private val requestPush = RequestPush(map, androidId)
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is RequestPushBody) {
            return requestPush == other.requestPush
        }
        return false
    }

    override fun hashCode(): Int = requestPush.hashCode()
    override fun toString(): String = "RequestPushBody(requestPush=$requestPush)"
}
