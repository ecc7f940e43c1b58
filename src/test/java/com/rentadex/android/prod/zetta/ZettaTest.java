/*
 * Robolectric tests of the push path through ZettaHelper, ZettaMessagingService and
 * ZettaNotificationReceiver. Registration is checked through the SESSION_KEY preferences, polling
 * the ZETTA_REGISTERED_PUSH_TOKEN flag until it is true. Messages are built as RemoteMessage
 * bundles and handed to the service, which is expected to post one notification under a fixed id.
 * The tests read that notification's title and text and the Intent saved in its content
 * PendingIntent. The last test sends the receiver its broadcast directly and idles the main looper
 * before reading the started activity.
 */
package com.rentadex.android.prod.zetta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.SplashActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.deeplink.DeepLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Push: a new messaging token registers with the stand-in's zetta host, and a push message becomes a
 * notification that opens the program.
 */
@RunWith(RobolectricTestRunner.class)
public class ZettaTest {

    @Test
    public void newTokenRegistersWithTheServer() throws Exception {
        RentaDexApplication app = StandIn.app();
        ZettaHelper.sendRegistrationToServer("push-token-1", app);
        android.content.SharedPreferences prefs = app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE);
        // Registration finishes later rather than within this call, so the flag is polled instead
        // of read right away.
        StandIn.waitFor(() -> prefs.getBoolean("ZETTA_REGISTERED_PUSH_TOKEN", false));
        assertTrue(prefs.getBoolean("ZETTA_REGISTERED_PUSH_TOKEN", false));
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheProgram() {
        RentaDexApplication app = StandIn.app();
        Bundle data = new Bundle();
        // gcm.n.e set to "1" marks this as a notification message, so
        // RemoteMessage.getNotification() carries the gcm.n.title and gcm.n.body values.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Tonight's deals");
        data.putString("gcm.n.body", "Rooms near you from $59");
        // A key without the gcm. prefix is plain message data. The test expects it to appear in
        // the TRACK_PUSH_OPENED_KEY bundle of the Intent the notification opens.
        data.putString("campaign", "tonight");

        Robolectric.setupService(ZettaMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by the id the service is expected to post under; null here means nothing was
        // posted.
        Notification notification = shadowOf(manager).getNotification(35533);
        assertNotNull(notification);
        assertEquals("Tonight's deals", shadowOf(notification).getContentTitle().toString());
        assertEquals("Rooms near you from $59", shadowOf(notification).getContentText().toString());
        // getSavedIntent returns the Intent wrapped in the PendingIntent, so what a tap would open
        // can be checked without sending it.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("tonight", opens.getBundleExtra("TRACK_PUSH_OPENED_KEY").getString("campaign"));
    }

    @Test
    public void pushWithADeepLinkOpensItsScreen() {
        RentaDexApplication app = StandIn.app();
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Your booking");
        data.putString("gcm.n.body", "Check-in starts at 3 pm");
        // With deep_link present, the content Intent is expected to be an ACTION_VIEW on that URI
        // rather than an explicit SplashActivity start.
        data.putString("deep_link", "roomfinder://booking/42");

        Robolectric.setupService(ZettaMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent opens = shadowOf(shadowOf(manager).getNotification(35533).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("roomfinder://booking/42", opens.getDataString());
        // resolveActivity asks the package manager which activity handles the URI. The check
        // passes only if DeepLinkActivity is declared to handle the roomfinder scheme.
        assertEquals(DeepLinkActivity.class.getName(), opens.resolveActivity(app.getPackageManager()).getClassName());
    }

    @Test
    public void tappedZettaPushHandedOnBySplashOpensItsLinkOrTheProgram() {
        RentaDexApplication app = StandIn.app();
        // as SplashActivity hands a push of the "zetta" service on
        app.sendBroadcast(new Intent(app, ZettaNotificationReceiver.class).setAction("push.clicked")
                .putExtra("service", "zetta").putExtra("deep_link", "roomfinder://booking/42"));
        // The broadcast is delivered on the main looper, so the receiver has run only after that
        // looper is idled.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The roomfinder link from the first broadcast becomes the data of the started activity.
        assertEquals("roomfinder://booking/42", opened.getDataString());
        assertEquals(DeepLinkActivity.class.getName(), opened.resolveActivity(app.getPackageManager()).getClassName());

        app.sendBroadcast(new Intent(app, ZettaNotificationReceiver.class).setAction("push.clicked")
                .putExtra("service", "zetta").putExtra("deep_link", "https://elsewhere.example/page"));
        ShadowLooper.idleMainLooper();
        // For an https link to another host, the next started activity is expected to be
        // SplashActivity rather than the link.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
