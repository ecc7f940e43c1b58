/*
 * Reports each block-state change of a single notification channel to Analytics, sending the
 * channel ID and an enabled or disabled status.
 */
package com.rentadex.android.prod.notifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.rentadex.android.prod.metrics.Analytics

class NotificationChannelReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null && intent.action == NotificationManager.ACTION_NOTIFICATION_CHANNEL_BLOCK_STATE_CHANGED) {
            val id = intent.getStringExtra(NotificationManager.EXTRA_NOTIFICATION_CHANNEL_ID)
            // When the blocked extra is absent, false is used, which maps to the status enabled.
            val isBlocked = intent.getBooleanExtra(NotificationManager.EXTRA_BLOCKED_STATE, false)
            // The pair key is the platform's extra name itself, not a custom property name.
            val payload = NotificationManager.EXTRA_NOTIFICATION_CHANNEL_ID to id
            val status = when {
                !isBlocked -> "enabled"
                else -> "disabled"
            }
            Analytics.track("app.push_channel.preferences_updated", context, payload, "status" to status)
        }
    }

}
