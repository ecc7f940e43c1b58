package com.rentadex.android.prod.activity.aces;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.application.SessionStoreUserPreferences;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Booking;

public class AcesUtils {

    /**
     * Schedules a wake-up alarm at the booking's ACES start time. It does so only when push is
     * enabled, ACES is on and the check-in status is 1 or 3. Any exception is reported and logged,
     * never thrown to the caller.
     */
    public static void queueAcesReminderNotification(Context context, Booking booking) {

        try {
            int status = booking.getCheckInStatus();

            if (SessionStoreUserPreferences.getPushEnabled(context)
                    && booking.isAcesEnabled()
                    && (status == 3 || status == 1)) {

                // Fire the start notification broadcast when ACES starts
                PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
                        AcesStartNotificationTrigger.createIntent(context, booking),
                        PendingIntent.FLAG_CANCEL_CURRENT);

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Setting an alarm with an equal PendingIntent replaces the one already scheduled
                // for it.
                alarmManager.set(AlarmManager.RTC_WAKEUP, booking.getAcesStartAt().getMillis(), alarmIntent);
            }
        } catch (Exception e) {
            Analytics.trackHandledException(e);

            final String message = e.getMessage();
            // getMessage can be null, so a fixed text is logged instead.
            Log.e("StayApp", (message == null) ? "Exception thrown" : message, e);
        }
    }

    /**
     * The badge is hidden before ACES starts or when nothing is unread. Counts above 99 show as
     * "99", so 150 gives "99".
     */
    public static void updateAcesNotificationCount(TextView notificationCountTextView, Booking booking, Session session) {
        if (!booking.isAcesEnabled()) {
            return;
        }

        String id = booking.getId();

        int unreadAcesNotificationCount = 0;
        // A booking with no entry counts as zero, which avoids unboxing a missing value.
        if (session.mUnreadAcesNotificationsCounts.containsKey(id)) {
            unreadAcesNotificationCount = session.mUnreadAcesNotificationsCounts.get(id);
        }

        String countText = "";
        if (unreadAcesNotificationCount > 99) {
            countText = "99";
        } else if (unreadAcesNotificationCount > 0) {
            countText = String.valueOf(unreadAcesNotificationCount);
        }

        if ((booking.getAcesStartAt().isAfterNow()) || TextUtils.isEmpty(countText)) {
            notificationCountTextView.setVisibility(View.GONE);
        } else {
            notificationCountTextView.setVisibility(View.VISIBLE);
            notificationCountTextView.setText(countText);
        }
    }
}
