/*
 * Sends three notification block-state broadcasts limited to the app's own package. It then polls
 * until the three matching event names appear among Apptimize's events recorded after the starting
 * count. containsAll accepts them in any order and alongside other events, so only their presence
 * is checked.
 */
package com.rentadex.android.prod.notifications;

import android.app.NotificationManager;
import android.content.Intent;

import com.apptimize.Apptimize;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.application.RentaDexApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The system's broadcasts when the user blocks or allows the app's notifications, a channel or a
 * channel group reach the manifest's receivers, which track the new state.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiversTest {

    @Test
    public void blockStateChangesAreTracked() throws Exception {
        RentaDexApplication app = StandIn.app();
        // Counting first keeps events tracked at app start out of the check.
        int before = Apptimize.getTrackedEvents().size();

        // setPackage restricts delivery to this app's receivers; each broadcast carries the extra
        // its action defines.
        app.sendBroadcast(new Intent(NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED)
                .setPackage(app.getPackageName()).putExtra(NotificationManager.EXTRA_BLOCKED_STATE, true));
        app.sendBroadcast(new Intent(NotificationManager.ACTION_NOTIFICATION_CHANNEL_BLOCK_STATE_CHANGED)
                .setPackage(app.getPackageName()).putExtra(NotificationManager.EXTRA_NOTIFICATION_CHANNEL_ID, "RATE_YOUR_STAY"));
        app.sendBroadcast(new Intent(NotificationManager.ACTION_NOTIFICATION_CHANNEL_GROUP_BLOCK_STATE_CHANGED)
                .setPackage(app.getPackageName()).putExtra(NotificationManager.EXTRA_NOTIFICATION_CHANNEL_GROUP_ID, "bookings"));
        List<String> expected = Arrays.asList("app.push.preferences_updated",
                "app.push_channel.preferences_updated", "app.push_group_channels.preferences_updated");
        StandIn.waitFor(() -> {
            List<String> all = Apptimize.getTrackedEvents();
            // The sublist starts at the baseline, so only events tracked after the broadcasts are
            // searched.
            return all.subList(before, all.size()).containsAll(expected);
        });
    }
}
