/*
 * Posts a rate-your-stay notification for a booking when its scheduled broadcast arrives.
 * onReceive fetches the booking by id when the intent carries one, and otherwise through the older
 * bookings list call. getNotification then builds the notification with a tap action plus
 * thumbs-up and thumbs-down actions, each opening the home screen with RateYourStayActivity on
 * top. getRecommendedIntent fills in the one activity Intent shared by those actions. The hotel
 * cover image loads through Picasso into a target given the same notification id, manager and
 * builder.
 */
package com.rentadex.android.prod.application

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder

import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.bookings.RateYourStayActivity
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.util.ActivityUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.RateYourStayTarget
import com.rentadex.lib_bug_reporting.model.BugSeverity
import com.rentadex.lib_bug_reporting.util.notifyBugsnag
import com.rentadex.lib_bug_reporting.warnings.DeprecatedWarning
import com.rentadex.lib_notifications.HtNotificationChannel
import com.squareup.picasso.Picasso

/**
 * BroadcastReceiver which is instantiated at specific times
 * in order to notify the user that they can review a recent booking
 */
class RateYourStayNotificationTrigger : BroadcastReceiver() {

    /**
     * Here we use the TaskStackBuilder's getPendingIntent to flush the previously built
     * PendingIntent to create a new one using the one passed in along with some uniqueness:
     * Unique data, Unique extra, Unique class name (of the RateYourStayNotificationTrigger class)
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            // Null when the intent has no extras or no such string, which selects the older
            // bookings path below.
            val bookingId = intent.extras?.getString("Extra.NOTIFICATION_BOOKING_ID")
            val notificationManager = NotificationManagerCompat.from(context)
            val app = context.applicationContext as RentaDexApplication
            val rateYourStayActivityIntent = Intent(context, RateYourStayActivity::class.java)

            // Without a booking id, fall back to the old bookings API
            if (bookingId != null) {
                app.api.getBooking(
                    bookingId,
                    object : OperationCallback<Booking>() {
                        override fun onCallCompleted(booking: Booking) {
                            val contentTitle = context.getString(R.string.rate_your_stay_notification_title, booking.hotel.name)
                            // getNotification later sets data and further extras on this same
                            // Intent object through getRecommendedIntent.
                            rateYourStayActivityIntent.putExtra("Extra.NOTIFICATION_BOOKING", booking)
                            val rateYourStayNotification = getNotification(context, rateYourStayActivityIntent, contentTitle, booking, notificationManager)
                            // The booking id's hash is the notification id, so a later post for
                            // the same booking under the RateYourStay tag replaces this one.
                            notificationManager.notify("RateYourStay", booking.id.hashCode(), rateYourStayNotification.build())
                        }

                        override fun onErrorOccurred(error: RentaDexException) {
                        }
                    }
                )
            } else {
                // Report each use of the old bookings API
                DeprecatedWarning("RYS Scheduled Notification Calling Old Bookings API").notifyBugsnag(severity = BugSeverity.INFO)

                app.api.getBookings(
                    1,
                    object : OperationCallback<List<Booking>>() {
                        override fun onCallCompleted(result: List<Booking>) {
                            // Only the first booking of the returned list is used; an empty list
                            // posts nothing.
                            val booking = result.firstOrNull()
                            if (booking != null) {
                                val contentTitle = context.getString(R.string.rate_your_stay_notification_title, booking.hotel.name)
                                rateYourStayActivityIntent.putExtra("Extra.NOTIFICATION_BOOKING", booking)
                                val rateYourStayNotification = getNotification(context, rateYourStayActivityIntent, contentTitle, booking, notificationManager)
                                notificationManager.notify("RateYourStay", booking.id.hashCode(), rateYourStayNotification.build())
                            }
                        }

                        override fun onErrorOccurred(error: RentaDexException) {
                        }
                    }
                )
            }
        } catch (t: Exception) {
            // Exceptions thrown before onReceive returns are logged and not rethrown.
            ErrorLogger.error(t)
        }
    }

    /**
     * Returns the builder, which is also handed to the image target, so onReceive and the target
     * work from the same builder.
     */
    private fun getNotification(
        context: Context,
        rateYourStayActivityIntent: Intent,
        contentTitle: String,
        booking: Booking,
        notificationManager: NotificationManagerCompat
    ): NotificationCompat.Builder {
        val contentText = context.getString(R.string.rate_your_stay_notification_content, booking.hotel.name)
        // The short text repeats the title, while the longer contentText appears through
        // BigTextStyle when the notification is expanded.
        val rateYourStayNotification = NotificationCompat.Builder(context, HtNotificationChannel.RATE_YOUR_STAY_CHANNEL.channelId)
                .setSmallIcon(R.drawable.ic_stat_ht)
                .setTicker(contentTitle)
                .setContentTitle(contentTitle)
                .setContentText(contentTitle)
                .setContentIntent(
                    TaskStackBuilder.create(context)
                        .addNextIntent(ActivityUtils.homeActivityIntent(context))
                        .addNextIntent(rateYourStayActivityIntent)
                        .getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                )
                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                .setAutoCancel(true)
                .addAction(R.drawable.ic_rating_bad, context.getString(R.string.rate_your_stay_notification_thumbs_down), getRecommendedIntent(context, rateYourStayActivityIntent, booking, false))
                .addAction(R.drawable.ic_rating_good, context.getString(R.string.rate_your_stay_notification_thumbs_up), getRecommendedIntent(context, rateYourStayActivityIntent, booking, true))

        // Load the hotel photo as a visual reminder of which hotel you're leaving the review for
        val cover = booking.hotel.photos.getCover(context)
        // Same value as the notification id used in onReceive.
        val notificationId = booking.id.hashCode()
        // Asks for an image sized to the platform's large notification icon, cropped.
        val imageUrl = ImageUtils.formatImageryUrl(
            cover,
            context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width),
            context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height),
            "crop"
        )
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, and drops alpha. The purple colour
        // is the placeholder until the photo loads.
        Picasso.with(context)
            .load(imageUrl)
            .config(Bitmap.Config.RGB_565)
            .placeholder(R.color.ht_purple)
            .into(RateYourStayTarget(notificationManager, notificationId, rateYourStayNotification))
        return rateYourStayNotification
    }

    companion object {
        @JvmStatic
        fun getRecommendedIntent(context: Context, intent: Intent, booking: Booking, recommended: Boolean): PendingIntent? {
            // The authority is the class name plus true or false. The thumbs-up and thumbs-down
            // intents therefore differ in data, and their PendingIntents do not match under intent
            // equality, which ignores extras.
            val data = Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .encodedAuthority(RateYourStayNotificationTrigger::class.java.name + recommended.toString())
                    .build()
            // Mutates the caller's Intent, so the second call overwrites the data and
            // RECOMMENDED_EXTRA set by the first after its PendingIntent was already created.
            intent.data = data
            intent.putExtra("RECOMMENDED_EXTRA", recommended)
            intent.putExtra("Extra.NOTIFICATION_BOOKING", booking)
            // FLAG_CANCEL_CURRENT replaces any matching PendingIntent so the new extras take
            // effect, and FLAG_IMMUTABLE keeps the receiving app from changing the intent.
            return TaskStackBuilder.create(context)
                    .addNextIntent(ActivityUtils.homeActivityIntent(context))
                    .addNextIntent(intent)
                    .getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }
}
