/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. onMessageReceived takes the
 * message's notification part and its string data, rebuilding that data from the intent extras
 * when the message carries no data map. It calls sendNotification only when a notification part
 * exists. sendNotification posts one notification on the miscellaneous channel: a tap opens the
 * message's deep_link when an activity in this package handles it, or SplashActivity otherwise,
 * with the data attached. onNewToken forwards a refreshed token to ZettaHelper only while app
 * notifications are enabled.
 */
package com.rentadex.android.prod.zetta;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.SplashActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.lib_notifications.HtNotificationChannel;
import com.rentadex.lib_notifications.util.HtNotificationManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class ZettaMessagingService extends FirebaseMessagingService {
    /**
     * A message whose notification part is still null at the end is parsed but produces no
     * notification.
     */
    @Override public final void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        android.os.Bundle msgDataBundle = remoteMessage.toIntent().getExtras();
        // With no notification payload, a notification is built from the bundle when
        // NotificationParams.isNotification accepts it, so such messages still get shown.
        if (notification == null && NotificationParams.isNotification(msgDataBundle)) {
            notification = remoteMessage.getNotification();
        }
        Map<String, String> msgDataMap = remoteMessage.getData();
        // The data map is built from the extras only when the message has none yet.
        if (msgDataMap == null) {
            // Keep only string extras that are not reserved by Google/FCM
            androidx.collection.ArrayMap arrayMap = new androidx.collection.ArrayMap();
            // An entry is kept only if its value is a String and its key passes every check. For
            // example, an Integer extra is dropped whatever its key, and a String extra keyed
            // gcm.x is dropped too.
            Iterator<String> it = msgDataBundle.keySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String key = it.next();
                Object value = msgDataBundle.get(key);
                if (value instanceof String) {
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type")) {
                        if (!key.equals("collapse_key")) {
                            arrayMap.put(key, (String) value);
                        }
                    }
                }
            }
            // From here on, the rebuilt map stands in for the message data, so it reaches
            // sendNotification even when it is empty.
            msgDataMap = arrayMap;
        }
        if (!Utilities.isEmpty(msgDataMap)) {
            Objects.toString(msgDataMap);
        }
        if (notification != null) {
            sendNotification(notification, msgDataMap);
        }
    }

    /**
     * Firebase calls this when the registration token changes. With notifications turned off in
     * the app, the token is dropped here and not passed to ZettaHelper.
     */
    @Override public final void onNewToken(String token) {
        if (HtNotificationManager.Companion.getInstance(getApplication()).getAreAppNotificationsEnabled()) {
            ZettaHelper.sendRegistrationToServer(token, (RentaDexApplication) getApplication());
        }
    }

    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> map) {
        String contentTitle;
        RemoteMessage.Notification messageNotification = notification;
        Map<String, String> dataMap = map;
        String title = messageNotification.getTitle();
        String body = messageNotification.getBody();
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) {
            return;
        }
        HtNotificationChannel htNotificationChannel = HtNotificationChannel.MISCELLANEOUS_CHANNEL;
        // A title with no body, or a null data map, also ends without a notification, so only a
        // non-empty body leads to one.
        if (!TextUtils.isEmpty(body) && dataMap != null) {
            ApplicationInfo applicationInfo = getApplicationInfo();
            // Fall back to the app label when no title was sent
            if (TextUtils.isEmpty(title)) {
                contentTitle = getString(applicationInfo.labelRes);
            } else {
                contentTitle = title;
            }
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> next : map.entrySet()) {
                bundle.putString((String) next.getKey(), (String) next.getValue());
            }
            RentaDexApplication rentaDexApplication = (RentaDexApplication) getApplicationContext();
            Intent intent = null;
            if (bundle.containsKey("deep_link")) {
                String deepLink = bundle.getString("deep_link");
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse(deepLink));
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                viewIntent.setPackage(rentaDexApplication.getPackageName());
                // The deep link is used only when an activity in this package resolves it.
                // Otherwise intent stays null and the splash screen is launched.
                if (viewIntent.resolveActivity(getPackageManager()) != null) {
                    intent = viewIntent;
                }
            }
            if (intent == null) {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setClass(rentaDexApplication, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The whole data bundle travels with the tap, so the opened screen can read it under
            // TRACK_PUSH_OPENED_KEY.
            intent.putExtra("TRACK_PUSH_OPENED_KEY", bundle);
            intent.setPackage(rentaDexApplication.getPackageName());
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(rentaDexApplication);
            // The target's declared parent activities are placed beneath it, so Back from a
            // deep-linked screen walks up that hierarchy.
            stackBuilder.addNextIntentWithParentStack(intent);
            // Request code 0 means each new notification cancels the previous PendingIntent.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // setLocalOnly keeps the notification off bridged devices. setDefaults adds the system
            // sound and lights.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, htNotificationChannel.getChannelId()).setSmallIcon(R.drawable.ic_stat_ht).setContentTitle(contentTitle).setContentText(body).setColor(ContextCompat.getColor(this, R.color.ht_purple)).setLocalOnly(true).setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
            builder.setTicker(body);
            builder.setContentIntent(pendingIntent);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
            builder.setAutoCancel(true);
            // Because the ID 35533 is fixed, each push replaces the previous one, so at most one
            // of these notifications is shown at a time.
            notificationManager.notify(35533, builder.build());
        }
    }
}
