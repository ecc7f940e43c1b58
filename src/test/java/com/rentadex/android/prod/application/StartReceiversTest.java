/*
 * Reaches each application receiver the way the system or DeepLinkDispatch does. Two receivers are
 * sent real broadcasts to their own class, and the rest get onReceive called directly or a
 * synchronous local broadcast. The install referrer is URL-decoded and stored, with "malformed"
 * and "unknown" kept for bad or missing values. A locale change reloads the v3 settings and sets
 * three refresh flags, while other actions leave the session alone. A deep-link result shows a
 * toast on failure and records an inbound deep-link event on success.
 */
package com.rentadex.android.prod.application;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.deeplinkdispatch.DeepLinkHandler;
import com.apptimize.Apptimize;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The application's receivers (install referrer, locale change, deep-link results), each reached as the system (or DeepLinkDispatch) reaches it. */
@RunWith(RobolectricTestRunner.class)
public class StartReceiversTest {

    @Test
    public void installReferrerIsDecodedAndKept() {
        RentaDexApplication app = StandIn.app();
        // The broadcast is sent to the receiver's class, so it arrives through the manifest path
        // rather than a direct call.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setClass(app, InstallReceiver.class)
                .putExtra("referrer", "utm_source%3Dnewsletter%26btn_ref%3Dsrctok-1"));
        // A sent broadcast runs only when the main looper runs, so it is idled before the stored
        // value is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The referrer is stored decoded: %3D becomes = and %26 becomes &.
        assertEquals("utm_source=newsletter&btn_ref=srctok-1", InstallReceiver.getInstallReferrer(app));
    }

    @Test
    public void malformedOrMissingReferrerIsMarked() {
        RentaDexApplication app = StandIn.app();
        // %zz is not a valid percent escape, so decoding fails and the marker is stored instead.
        new InstallReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "%zz"));
        assertEquals("malformed", InstallReceiver.getInstallReferrer(app));

        new InstallReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER"));
        // With no referrer extra the stored value becomes unknown, overwriting the earlier
        // malformed marker.
        assertEquals("unknown", InstallReceiver.getInstallReferrer(app));
    }

    @Test
    public void localeChangeReloadsSettingsAndFlagsRefreshes() {
        RentaDexApplication app = StandIn.app();
        // Clearing the cached settings makes their return after the broadcast show that the
        // receiver fetched them again.
        app.session.memoryCache.lastSettingsResponseV3 = null;
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED).setClass(app, LocaleChangedReceiver.class));
        StandIn.waitFor(() -> app.session.memoryCache.lastSettingsResponseV3 != null);

        // Besides reloading settings, a locale change marks bookings, the hotel list and referral
        // info for a forced reload.
        assertTrue(app.session.getShouldRefreshBookings());
        assertTrue(app.session.getShouldForceLoadHotelList());
        assertTrue(app.session.getMShouldForceLoadReferralInfo());
        assertNotNull("v3 settings fetched from the stand-in server", app.session.memoryCache.lastSettingsResponseV3);
    }

    @Test
    public void otherActionsLeaveTheSessionAlone() {
        RentaDexApplication app = StandIn.app();
        app.session.setShouldRefreshBookings(false);
        // Only a locale change is acted on; with the flag preset to false, a time change must
        // leave it false.
        new LocaleChangedReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertEquals(false, app.session.getShouldRefreshBookings());
    }

    @Test
    public void failedDeepLinkShowsTheToast() {
        RentaDexApplication app = StandIn.app();
        // sendBroadcastSync delivers at once, so the toast can be checked without idling the
        // looper.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent(DeepLinkHandler.ACTION)
                .putExtra(DeepLinkHandler.EXTRA_URI, "roomfinder://nowhere")
                .putExtra(DeepLinkHandler.EXTRA_SUCCESSFUL, false)
                .putExtra(DeepLinkHandler.EXTRA_ERROR_MESSAGE, "No registered entity"));

        assertEquals(app.getString(R.string.deep_link_cannot_be_handled_by_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void successfulDeepLinkIsTrackedWithoutToast() {
        RentaDexApplication app = StandIn.app();
        // The count is taken first, so the check needs exactly one more inbound event and is not
        // confused by events from earlier runs.
        int before = Collections.frequency(Apptimize.getTrackedEvents(), "app.deeplink.inbound");
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent(DeepLinkHandler.ACTION)
                .putExtra(DeepLinkHandler.EXTRA_URI, "roomfinder://invite")
                .putExtra(DeepLinkHandler.EXTRA_SUCCESSFUL, true));
        StandIn.waitFor(() -> Collections.frequency(Apptimize.getTrackedEvents(), "app.deeplink.inbound") == before + 1);

        // A successful deep link records an event but shows no toast.
        assertNull(ShadowToast.getLatestToast());
    }
}
