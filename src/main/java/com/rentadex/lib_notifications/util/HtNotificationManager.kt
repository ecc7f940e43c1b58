package com.rentadex.lib_notifications.util

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the user lets the app post notifications, overall and per notification channel.
 */
class HtNotificationManager private constructor(context: Context) {

    private val notificationManagerCompat = NotificationManagerCompat.from(context)
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * False when the user turned off all of the app's notifications.
     */
    val areAppNotificationsEnabled: Boolean
        get() = notificationManagerCompat.areNotificationsEnabled()

    /**
     * False when the channel is blocked. A channel not created yet, and any channel before
     * API 26, counts as enabled: it follows the app setting.
     */
    fun isNotificationChannelEnabled(channelId: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val channel = notificationManager.getNotificationChannel(channelId) ?: return true
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    companion object {
        @Volatile
        private var instance: HtNotificationManager? = null

        fun getInstance(context: Context): HtNotificationManager =
            instance ?: synchronized(this) {
                instance ?: HtNotificationManager(context.applicationContext).also { instance = it }
            }
    }
}
