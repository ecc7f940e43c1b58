/*
 * Tracks when the user blocks or unblocks all of this app's notifications, sending only an enabled
 * or disabled status to Analytics.
 */
package com.rentadex.android.prod.notifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.rentadex.android.prod.metrics.Analytics

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null && intent.action == NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED) {
            // Without the extra, false is used and the change is recorded as enabled.
            val isBlocked = intent.getBooleanExtra(NotificationManager.EXTRA_BLOCKED_STATE, false)
            val status = when {
                !isBlocked -> "enabled"
                else -> "disabled"
            }
            Analytics.track("app.push.preferences_updated", context, "status" to status)
        }
    }

}
