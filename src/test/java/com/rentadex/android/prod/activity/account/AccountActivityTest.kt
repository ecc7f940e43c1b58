package com.rentadex.android.prod.activity.account

import android.content.Intent
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.HomeActivity
import com.rentadex.android.prod.activity.HomeTabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The account screen of the navigation menu shows the signed-in customer's account; back leads to home's profile tab. */
@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {

    @Test
    fun showsTheCustomersAccountAndBackGoesToTheProfileTab() {
        StandIn.signUp()
        val app = StandIn.app()
        StartCommand.networkUp(app)
        // As the navigation menu's settings item starts it
        val activity = Robolectric.buildActivity(AccountActivity::class.java, Intent(app, AccountActivity::class.java)).setup().get()
        StandIn.waitFor { Screen.find(activity.window.decorView, "Lovelace") != null }
        Screen.assertNothingOverlaps(activity)

        activity.onBackPressed()
        assertEquals(HomeTabs.PROFILE, shadowOf(activity).nextStartedActivity.getSerializableExtra(HomeActivity.EXTRA_NAVIGATION_STATE))
        assertTrue(activity.isFinishing)
    }
}
