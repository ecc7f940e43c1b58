/*
 * Starts SplashActivity from a launcher intent in the real application and calls runUntilStarted
 * until the splash starts its next activity. Each test then inspects that intent and the session.
 * The cases vary what the splash meets: a location fix emitted on the location manager's subject,
 * declined location, a server on a port with no listener, and no network. Every case expects
 * HomeActivity next, and they differ in the market, geofence and date state left in the session.
 */
package com.rentadex.android.prod.activity;

import com.rentadex.android.prod.activity.account.Screen;
import android.content.Intent;
import android.location.Location;

import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.StartCommand;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.RuntimeInformation;

import org.joda.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: SplashActivity in the real application, against the stand-in server, hands on to HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Matches the intent a launcher sends: the main action, the launcher category and an explicit
     * class name in the app's package.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.rentadex.android.prod", SplashActivity.class.getName());
    }

    @Before
    public void display() {
        StartCommand.vsync();
    }

    @Test
    public void locationFixBecomesTheMarketAndHomeOpens() throws Exception {
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        // The skip-interruptions extra is set here so the test can check it is copied onto the
        // home intent.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher().putExtra("SHOULD_SKIP_ALL_INTERRUPTIONS", true)).setup();
        // once location is granted, the location provider (Play services on a device) reports a fix in Manhattan
        Location fix = new Location("fused");
        fix.setLatitude(40.758);
        fix.setLongitude(-73.9855);
        // The lambda emits the fix on the location manager's subject while the splash waits. The
        // market resolved for it is expected to be New York, with the session not outside the
        // geofence.
        Intent next = StartCommand.runUntilStarted(splash.get(), true, () -> app.mLocationManager.locationSubject.onNext(fix));

        assertNotNull("handed on", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("launch extras passed on", next.getBooleanExtra("SHOULD_SKIP_ALL_INTERRUPTIONS", false));
        assertEquals("New York", app.session.getCurrentLocationMarket().getName());
        assertFalse(app.session.getOutsideGeofence());
    }

    @Test
    public void declinedLocationStillReachesHomeWithTheServersMarket() throws Exception {
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        Screen.assertNothingOverlaps(splash.get());
        Intent next = StartCommand.runUntilStarted(splash.get(), false);

        assertNotNull("handed on", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // getMNoLocation records the declined location, yet a selected market is still expected,
        // taken from the server's no-location inventory.
        assertTrue(app.session.getMNoLocation());
        assertNotNull("the no-location inventory's market", app.session.selectedMarket);
    }

    @Test
    public void aFailedMarketRequestKeepsTheChosenDates() throws Exception {
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        // A check-in five days ahead and three nights are stored before launch, so the assertions
        // show that a failed market request leaves both in place.
        app.session.setCheckInDate(LocalDate.now().plusDays(5).toDate(), true);
        app.session.setSelectedNumberOfNights(3);
        // Nothing listens on port 1, so the no-location inventory request fails
        RuntimeInformation.setServerName(StandInHosts.SERVER_NAME + ":1", false);
        app.api.setupApiRetrofit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        Intent next = StartCommand.runUntilStarted(splash.get(), false);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(app.session.getCheckInDate());
        assertEquals(3, app.session.getSelectedNumberOfNights());
    }

    @Test
    public void withoutNetworkHomeOpensAfterTheWait() throws Exception {
        RentaDexApplication app = StandIn.app();
        // Unlike the other cases, there is no networkUp here. Home must still open, with neither a
        // selected nor a current-location market set.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        Intent next = StartCommand.runUntilStarted(splash.get(), true);

        assertNotNull("handed on", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertNull("no market asked for", app.session.selectedMarket);
        assertNull(app.session.getCurrentLocationMarket());
    }
}
