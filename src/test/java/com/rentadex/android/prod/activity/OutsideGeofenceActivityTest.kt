package com.rentadex.android.prod.activity

import com.rentadex.android.prod.activity.account.Screen
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A user who declined location sees that the app does not know where they are, with a link to the app's settings. */
@RunWith(RobolectricTestRunner::class)
class OutsideGeofenceActivityTest {

    @Test
    fun withoutLocationTheScreenSaysSoAndLinksToTheAppsSettings() {
        val app = StandIn.app()
        // As the place search starts it once location is declined
        val activity = Robolectric.buildActivity(OutsideGeofenceActivity::class.java, Intent(app, OutsideGeofenceActivity::class.java)).setup().get()
        Screen.assertNothingOverlaps(activity)
        val texts = StartCommand.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.location_unknown_title)))

        activity.findViewById<android.view.View>(R.id.dashboard_button_2).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.fromParts("package", app.packageName, null), settings.data)
    }
}
