/*
 * Registers a customer without signing in on this device, asks the authentication service for a
 * magic link for that email, and takes the short token from the link's query. open passes the
 * token to MagicLinkActivity as a deep-link extra. A fresh token is expected to sign the customer
 * in and finish the activity. A token already spent by signInWithShortToken is expected to leave a
 * non-progress alert with the server's message, no signed-in account, and the activity still open.
 */
package com.rentadex.android.prod.activity.account

import android.app.ProgressDialog
import android.net.Uri
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.authentication.api.AuthenticationService
import com.rentadex.android.prod.authentication.api.MagicLinkBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MagicLinkActivityTest {

    /**
     * Builds the authentication service from the app's own retrofit instance, so its requests
     * reach the same server the app uses.
     */
    private fun service(app: RentaDexApplication) = app.api.retrofit().create(AuthenticationService::class.java)

    /** A customer who has an account on the server but is not signed in on this device. */
    private fun customerElsewhere(app: RentaDexApplication): String {
        // nanoTime makes the email differ between calls, so repeated runs register separate
        // accounts.
        val email = "magic.${System.nanoTime()}@example.com"
        StandIn.register(email = email)
        return email
    }

    private fun open(app: RentaDexApplication, shortToken: String): MagicLinkActivity {
        val intent = MagicLinkActivity.createMagicLinkIntent(app)
            .putExtra("is_deep_link_flag", true)
            .putExtra("short_token", shortToken)
        return Robolectric.buildActivity(MagicLinkActivity::class.java, intent).setup().get()
    }

    @Test
    fun theLinkFromTheEmailSignsTheCustomerIn() {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val email = customerElsewhere(app)
        val link = service(app).lookForMagicLink(MagicLinkBody(email)).blockingGet()
        val shortToken = Uri.parse(link.magicLinkRequest).getQueryParameter("short_token")!!

        val activity = open(app, shortToken)
        StandIn.waitFor { activity.isFinishing }

        assertTrue(app.session.hasSignedInAccount())
        assertEquals(email, app.session.account!!.email)
        assertTrue(app.session.account!!.wasSignedInViaMagicLink)
    }

    @Test
    fun aLinkThatWasAlreadyUsedIsRefusedWithTheServersMessage() {
        val app = StandIn.app()
        StartCommand.networkUp(app)
        val email = customerElsewhere(app)
        val link = service(app).lookForMagicLink(MagicLinkBody(email)).blockingGet()
        val shortToken = Uri.parse(link.magicLinkRequest).getQueryParameter("short_token")!!
        service(app).signInWithShortToken(shortToken).blockingGet()

        val activity = open(app, shortToken)
        // ProgressDialog extends AlertDialog, so the wait skips a progress dialog and stops at the
        // first other alert.
        StandIn.waitFor { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !is ProgressDialog } }
        Screen.assertNothingOverlaps(activity)

        assertEquals("This sign-in link has expired", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertFalse(app.session.hasSignedInAccount())
        assertFalse(activity.isFinishing)
    }
}
