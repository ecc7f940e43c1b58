package com.rentadex.android.prod.model

import com.google.android.gms.common.internal.zar
import com.rentadex.android.prod.metrics.NullSafeProperties
import org.json.JSONException
import org.json.JSONObject

/**
 * A null receiver and a blank messageOff both count as having no message.
 */
fun InsightPanel?.hasMessage(): Boolean {
    return !this?.messageOff.isNullOrBlank()
}

val InsightPanel?.isSearchWatchable: Boolean
    get() = !this?.tripKey.isNullOrBlank()

fun track(properties: NullSafeProperties, insightPanel: InsightPanel, isWatched: Boolean, isUpdateRequest: Boolean, watchUpdateBody: String, position: String?, footerBodyOff: String, footerBodyOn: String) {
    if (insightPanel.tracking?.isNotBlank() == true) {
        try {
            // Malformed tracking JSON throws here, before any property is set, and is caught
            // below.
            val tracking = JSONObject(insightPanel.tracking)
            // Each tracking key is copied with an "insightpanel_" prefix, e.g. {"id": 5} becomes
            // insightpanel_id = 5.
            tracking.keys().forEach { properties["insightpanel_$it"] = tracking[it] }

            // Order matters: an update request wins over watched, and watched wins over
            // watchability.
            properties["watch_state"] = when {
                isUpdateRequest -> "update_request"
                isWatched -> "is_watched"
                insightPanel.isSearchWatchable -> "can_be_watched"
                else -> "cannot_be_watched"
            }

            // Update requests keep the given body; otherwise the text depends on watch state and position
            val body: String? = when {
                !isUpdateRequest && isWatched -> {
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
            zar.error(e)
        }
    }
}
