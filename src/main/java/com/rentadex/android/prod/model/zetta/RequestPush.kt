/*
 * Builds a push request in which only the data map and device id come from the caller. Every other
 * field has a fixed value that Gson still serializes, so every request carries those values.
 * Equality and the hash cover all eight fields.
 */
package com.rentadex.android.prod.model.zetta

import androidx.collection.ArrayMap
import com.google.gson.annotations.SerializedName

class RequestPush(
    @SerializedName("data") private val data: ArrayMap<String, String>?,
    @SerializedName("udid") private val androidId: String
) {
    /**
     * These constant fields are identical across instances, so in practice only androidId and data
     * can tell two requests apart.
     */
    @SerializedName("target_app_name")
    private val targetAppName = "RentaDex"

    @SerializedName("customer_id")
    private val customerId: String? = null

    @SerializedName("source_app")
    private val sourceApp = "Android Debug App"

    @SerializedName("body")
    private val body: String? = "Test Body"

    @SerializedName("title")
    private val title: String? = "Test Title"

    @SerializedName("campaign")
    private val campaign: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestPush) return false
        if (targetAppName != other.targetAppName) return false
        if (androidId != other.androidId) return false
        if (customerId != other.customerId) return false
        if (sourceApp != other.sourceApp) return false
        if (body != other.body) return false
        if (title != other.title) return false
        if (campaign != other.campaign) return false
        // A null data map equals only another null map.
        if (data != other.data) return false
        return true
    }
    override fun hashCode(): Int {
        // Each field is added and then multiplied by 31, with nulls adding 0. The data map is
        // added last without a final multiply.
        var result = (targetAppName.hashCode() * 31 + androidId.hashCode()) * 31
        result = ((result + (customerId?.hashCode() ?: 0)) * 31 + sourceApp.hashCode()) * 31
        result = (result + (body?.hashCode() ?: 0)) * 31
        result = (result + (title?.hashCode() ?: 0)) * 31
        result = (result + (campaign?.hashCode() ?: 0)) * 31
        return result + (data?.hashCode() ?: 0)
    }
    override fun toString(): String {
        return "RequestPush(targetAppName=$targetAppName, androidId=$androidId, customerId=$customerId, " +
            "sourceApp=$sourceApp, body=$body, title=$title, campaign=$campaign, data=$data)"
    }
}
