/*
 * Registers a push token through ZettaHelper and waits for the registered flag in the session
 * preferences, then turns push on. It opens NotificationsActivity, checks the toggle starts on,
 * and switches it off. The unregister counts as done once the pending-unregister key exists and
 * holds false. After that, push is expected to read as disabled.
 */
package com.rentadex.android.prod.activity.account

import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.application.SessionStoreUserPreferences
import com.rentadex.android.prod.zetta.ZettaHelper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The push opt-in: turning it off unregisters the device from the zetta host. */
@RunWith(RobolectricTestRunner::class)
class NotificationsActivityTest {

    @Test
    fun turningPushOffUnregistersTheDevice() {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val prefs = app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE)
        ZettaHelper.sendRegistrationToServer("push-token-9", app)
        // Waiting for the flag keeps registration from still being in flight when the toggle is
        // later switched off.
        StandIn.waitFor { prefs.getBoolean("ZETTA_REGISTERED_PUSH_TOKEN", false) }
        SessionStoreUserPreferences.setPushEnabled(app, true)

        val screen = Screen.open(NotificationsActivity::class.java, Intent(app, NotificationsActivity::class.java))
        Screen.assertNothingOverlaps(screen)
        val toggle = screen.findViewById<SwitchCompat>(R.id.notifications_toggle)
        assertTrue(toggle.isChecked)
        toggle.isChecked = false
        // Requiring the key to exist, and using true as the default, stops a missing key from
        // passing as false.
        StandIn.waitFor { prefs.contains("ZETTA_PENDING_UNREGISTER") && !prefs.getBoolean("ZETTA_PENDING_UNREGISTER", true) }

        assertFalse(SessionStoreUserPreferences.getPushEnabled(app))
        assertTrue(prefs.contains("ZETTA_PENDING_UNREGISTER"))
        assertFalse(prefs.getBoolean("ZETTA_PENDING_UNREGISTER", true))
    }
}
