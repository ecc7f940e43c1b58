/*
 * Models an insight panel with on and off variants of its title, message and action text, plus a
 * trip key, template slug, expiry and a JSON tracking string. The panel is read by Gson and passed
 * as a Parcelable. Extension helpers on a nullable panel report whether it has an off message or a
 * watchable trip key. track copies the tracking JSON into analytics properties and adds the watch
 * state, the body text and the position.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import com.rentadex.android.prod.metrics.NullSafeProperties
import com.rentadex.android.prod.util.ErrorLogger
import org.json.JSONException
import org.json.JSONObject

data class InsightPanel(
    @SerializedName("action_text_off") val actionTextOff: String?,
    @SerializedName("action_text_on") val actionTextOn: String?,
    @SerializedName("message_off") val messageOff: String?,
    @SerializedName("message_on") val messageOn: String?,
    @SerializedName("title_off") val titleOff: String?,
    @SerializedName("title_on") val titleOn: String?,
    @SerializedName("trip_key") val tripKey: String?,
    @SerializedName("template_slug") val templateSlug: String?,
    @SerializedName("expires_at") val expiresAt: DateTime?,
    @SerializedName("tracking") val tracking: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InsightPanel> = Creator()
    }

    class Creator : Parcelable.Creator<InsightPanel> {
        override fun createFromParcel(parcel: Parcel): InsightPanel {
            return InsightPanel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as DateTime?,
                parcel.readString())
        }

        override fun newArray(size: Int): Array<InsightPanel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionTextOff)
        parcel.writeString(actionTextOn)
        parcel.writeString(messageOff)
        parcel.writeString(messageOn)
        parcel.writeString(titleOff)
        parcel.writeString(titleOn)
        parcel.writeString(tripKey)
        parcel.writeString(templateSlug)
        parcel.writeSerializable(expiresAt)
        parcel.writeString(tracking)
    }
}

/**
 * Works on a null receiver: a null panel or a blank off message gives false.
 */
fun InsightPanel?.hasMessage(): Boolean {
    return !this?.messageOff.isNullOrBlank()
}

/**
 * True only when the panel exists and its trip key is non-blank. track uses this to choose
 * can_be_watched.
 */
val InsightPanel?.isSearchWatchable: Boolean
    get() = !this?.tripKey.isNullOrBlank()

fun track(properties: NullSafeProperties, insightPanel: InsightPanel, isWatched: Boolean, isUpdateRequest: Boolean, watchUpdateBody: String, position: String?, footerBodyOff: String, footerBodyOn: String) {
    // Nothing is recorded when tracking is null or blank.
    if (insightPanel.tracking?.isNotBlank() == true) {
        try {
            val tracking = JSONObject(insightPanel.tracking)
            // Each top-level key of the tracking object is stored under an insightpanel_ prefix.
            // For example, {"id":7} sets insightpanel_id to 7.
            tracking.keys().forEach { properties["insightpanel_$it"] = tracking[it] }

            // The checks run in order, so an update request wins over a watched state: with
            // isUpdateRequest and isWatched both true, the result is update_request.
            properties["watch_state"] = when {
                isUpdateRequest -> "update_request"
                isWatched -> "is_watched"
                insightPanel.isSearchWatchable -> "can_be_watched"
                else -> "cannot_be_watched"
            }

            // Update requests keep the given body; otherwise the text depends on watch state and position
            val body: String? = when {
                !isUpdateRequest && isWatched -> {
                    // A position of "bottom" picks the footer text. Any other value, including
                    // null, uses the panel's own message.
                    when (position) {
                        "bottom" -> footerBodyOn
                        else -> insightPanel.messageOn
                    }
                }
                !isUpdateRequest && !isWatched -> {
                    when (position) {
                        "bottom" -> footerBodyOff
                        else -> insightPanel.messageOff
                    }
                }
                else -> watchUpdateBody
            }

            properties["body"] = body
            properties["position"] = position

        } catch (e: JSONException) {
            // Malformed tracking JSON is logged. Properties set before the failure remain, and
            // body and position are not added.
            ErrorLogger.error(e)
        }
    }
}
