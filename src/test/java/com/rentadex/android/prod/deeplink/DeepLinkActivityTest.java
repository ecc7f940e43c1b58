/*
 * Drives DeepLinkActivity with ACTION_VIEW intents and checks what it starts. Every registered URI
 * template, filled with sample values, must start its entry's activity flagged as a deep link. A
 * booking link must reach HomeActivity with the booking action and its id. An unknown link must
 * start nothing and show a toast. All three tests go through open, which requires the routing
 * activity to finish itself.
 */
package com.rentadex.android.prod.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.application.RentaDexApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** DeepLinkActivity routes every entry of AppDeepLinkModuleLoader to its screen, as a link opened on the device would. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    /**
     * Builds and sets up the routing activity, runs any work it posted to the main looper, and
     * requires it to be finishing. It returns the next started intent, or null when nothing was
     * started.
     */
    private static Intent open(String uri) {
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        // Routing may be posted during setup; without idling, the finishing check and the started
        // intent could be read before it runs.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the trampoline closes", activity.isFinishing());
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void everyEntryReachesItsScreen() {
        StandIn.app();
        // Pins the registry at 64 entries, so adding or removing a link fails here until this
        // count changes too.
        assertEquals(64, AppDeepLinkModuleLoader.REGISTRY.size());
        for (DeepLinkEntry entry : AppDeepLinkModuleLoader.REGISTRY) {
            // Only {id}, {hotel_id} and {code} are filled: a template ending in /{hotel_id} ends
            // in /101. Any other placeholder would stay as literal braces in the URI.
            String uri = entry.getUriTemplate().replace("{id}", "1").replace("{hotel_id}", "101").replace("{code}", "WELCOME25");
            Intent started = open(uri);
            assertNotNull(uri, started);
            assertEquals(uri, entry.getActivityClass().getName(), started.getComponent().getClassName());
            // The extra defaults to false, so an intent started without the flag fails this check.
            assertTrue(uri, started.getBooleanExtra("is_deep_link_flag", false));
        }
    }

    @Test
    public void aBookingLinkCarriesItsIdToTheBookingsTab() {
        StandIn.app();
        Intent started = open("roomfinder://booking/42");

        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_BOOKING", started.getAction());
        // The path segment 42 arrives as a String extra, not a number.
        assertEquals("42", started.getStringExtra("id"));
    }

    @Test
    public void anUnknownLinkStartsNothingAndSaysSo() {
        RentaDexApplication app = StandIn.app();
        // A null intent means nothing was started.
        assertNull(open("roomfinder://nowhere/at/all"));
        assertEquals(app.getString(R.string.deep_link_cannot_be_handled_by_app), ShadowToast.getTextOfLatestToast());
    }
}
