/*
 * Opens the home screen signed out, switches to the profile tab, and checks that its support and
 * about rows start the matching activities. Fixed idle periods let the home screen and the tab
 * settle. Started activities are cleared before the clicks, so each getNextStartedActivity returns
 * the intent from the click just made.
 */
package com.rentadex.android.prod.activity.preferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.StartCommand;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.activity.HomeTabs;
import com.rentadex.android.prod.activity.preferences.customer_support.CustomerSupportActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.util.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** From the home screen's account tab, a signed-out customer reaches support and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabHelpTest {

    @Test
    public void accountTabOpensSupportAndAbout() throws Exception {
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, ActivityUtils.homeActivityIntent(app)).setup().get();
        // Idles one second before the tab click and half a second after it.
        StartCommand.idle(Duration.ofSeconds(1));
        home.findViewById(HomeTabs.PROFILE.getTabId()).performClick();
        StartCommand.idle(Duration.ofMillis(500));
        shadowOf(home).clearNextStartedActivities();

        home.findViewById(R.id.account_signed_out_support).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // about row's intent.
        assertEquals(CustomerSupportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.account_signed_out_about).performClick();
        assertEquals(AboutAppActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
