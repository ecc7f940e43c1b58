/*
 * Listens for a notification channel group being blocked or unblocked and reports the new state to
 * Analytics, with the group ID under the platform's extra name as key.
 */
package com.rentadex.android.prod.notifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.rentadex.android.prod.metrics.Analytics

class NotificationChannelGroupReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // Broadcasts with any other action, or a null intent, are ignored.
        if (intent != null && intent.action == NotificationManager.ACTION_NOTIFICATION_CHANNEL_GROUP_BLOCK_STATE_CHANGED) {
            val id = intent.getStringExtra(NotificationManager.EXTRA_NOTIFICATION_CHANNEL_GROUP_ID)
            // A missing blocked extra defaults to false, so such broadcasts are reported as
            // enabled.
            val isBlocked = intent.getBooleanExtra(NotificationManager.EXTRA_BLOCKED_STATE, false)
            val payload = NotificationManager.EXTRA_NOTIFICATION_CHANNEL_GROUP_ID to id
            val status = when {
                !isBlocked -> "enabled"
                else -> "disabled"
            }
            Analytics.track("app.push_group_channels.preferences_updated", context, payload, "status" to status)
        }
    }

}
