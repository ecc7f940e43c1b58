/*
 * Declares the app's notification channels. Each has a title resource, an optional description
 * resource and a channel id, and each builds the matching Android NotificationChannel on request.
 */
package com.rentadex.lib_notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.annotation.StringRes
import com.rentadex.android.prod.R

enum class HtNotificationChannel (
    @StringRes private val channelTitle: Int,
    @StringRes private val channelDescription: Int,
    val channelId: String
) {

    /**
     * Passes -1 for the description, so this channel is created with a title only.
     */
    MISCELLANEOUS_CHANNEL(R.string.misc_notification_title, -1,
        "fcm_fallback_notification_channel"),


    PHOTO_UPLOAD_CHANNEL(R.string.photo_upload_notification_title, R.string.photo_upload_notification_description,
        "PHOTO_UPLOAD_CHANNEL_ID"),


    RATE_YOUR_STAY_CHANNEL(R.string.rate_stay_notification_title, R.string.rate_stay_notification_description,
        "RATE_YOUR_STAY"),


    /**
     * The booking chat's start reminder (AcesStartNotificationTrigger); titled with the chat's name.
     */
    ACES_CHANNEL(R.string.aces_title_name, -1,
        "ACES_CHANNEL")
    ;

    /**
     * Only builds the channel, at default importance; the caller must hand it to
     * NotificationManager for it to take effect. Android keys channels by channelId, so changing
     * an id produces a separate channel.
     */
    fun createChannel(context: Context) :  NotificationChannel {
        val name = context.getString((channelTitle))
        val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT)

        // -1 means the channel has no description
        if (channelDescription != -1) {
            channel.description = context.getString(channelDescription)
        }

        return channel
    }
}
