/*
 * Checks the debug sign-in screen against StandInServer. A token is stored through
 * SessionStoreUserPreferences before the activity is built. Tapping the logging switch then opens
 * logging on the server under that token. Tapping sign out closes it again, hides the sign-out
 * view and shows the sign-in button.
 */
package com.rentadex.android.prod.activity.preferences

import android.view.View
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.application.SessionStoreUserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class DebugGoogleLoginActivityTest {

    @Test
    fun theSwitchOpensTheTokensSpreadsheetAndSigningOutEndsIt() {
        val app = StandIn.app()
        // The nanosecond suffix gives each run its own token, so the server's state for some other
        // token cannot satisfy the waits below.
        val token = "google-token-" + System.nanoTime()
        SessionStoreUserPreferences.analyticsLoggingToken(token, app)
        val activity = Robolectric.buildActivity(DebugGoogleLoginActivity::class.java).setup().get()
        Screen.assertNothingOverlaps(activity)
        activity.findViewById<View>(R.id.enable_logging).performClick()
        StandIn.waitFor { StandInServer.analyticsLoggingOpen(token) }

        val signOut = activity.findViewById<View>(R.id.sign_out)
        assertEquals(View.VISIBLE, signOut.visibility)
        signOut.performClick()
        StandIn.waitFor { !StandInServer.analyticsLoggingOpen(token) }

        assertFalse(StandInServer.analyticsLoggingOpen(token))
        assertEquals(View.GONE, signOut.visibility)
        assertTrue(activity.findViewById<View>(R.id.gplus_login_button).isShown)
    }
}
