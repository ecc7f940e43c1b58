package com.rentadex.android.prod.activity.aces;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.util.ActivityUtils;
import com.rentadex.android.prod.util.LogUtils;
import com.rentadex.lib_notifications.HtNotificationChannel;

import java.util.ArrayList;

/**
 * Posts a reminder notification that opens the chat for the booking passed in
 * Extra.NOTIFICATION_BOOKING.
 */
public class AcesStartNotificationTrigger extends BroadcastReceiver {

    // The broadcast AcesUtils schedules for the booking's chat start; it carries the booking.
    public static Intent createIntent(Context context, Booking booking) {
        Intent intent = new Intent(context, AcesStartNotificationTrigger.class);
        intent.putExtra("Extra.NOTIFICATION_BOOKING", booking);
        return intent;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

            // If this extra is absent, getId below throws. The catch then logs it and no
            // notification is posted.
            Booking bookingProvided = intent.getParcelableExtra("Extra.NOTIFICATION_BOOKING");
            final Intent openChatIntent = ChatActivity.createIntent(context, bookingProvided, "push");

            // The back stack is home, then chat, so pressing back from the chat returns to home.
            ArrayList<Intent> transitionIntents = new ArrayList<>();
            transitionIntents.add(ActivityUtils.homeActivityIntent(context));
            transitionIntents.add(openChatIntent);
            if (transitionIntents.isEmpty()) {
                throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
            }
            Intent[] intents = transitionIntents.toArray(new Intent[transitionIntents.size()]);
            // The root intent starts a fresh task on top of home
            intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            // FLAG_CANCEL_CURRENT replaces an earlier matching pending intent, so its extras
            // always carry this booking.
            PendingIntent pitntent = PendingIntent.getActivities(context, 0, intents,
                    PendingIntent.FLAG_CANCEL_CURRENT, null);
            String notificationText = context.getString(R.string.aces_start_reminder_content);

            String notificationTitle = context.getString(context.getApplicationInfo().labelRes);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, HtNotificationChannel.ACES_CHANNEL.getChannelId());
            notificationBuilder.setSmallIcon(R.drawable.ic_stat_ht)
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationText)
                    .setColor(ContextCompat.getColor(context, R.color.ht_purple))
                    .setTicker(notificationText)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                    .setContentIntent(pitntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                    .setAutoCancel(true);

            Notification notification = notificationBuilder.build();
            // The tag plus the booking id's hash form the key. A repeat reminder for a booking
            // replaces its earlier one, and other bookings get their own.
            notificationManagerCompat.notify("Aces", bookingProvided.getId().hashCode(), notification);
        } catch (Exception e) {
            // Failures are logged and not rethrown out of onReceive.
            LogUtils.error(e);
        }
    }
}
