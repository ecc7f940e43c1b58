/*
 * Runs the login screen's email sign-up and sign-in flows and checks the screen's reaction and
 * what the session and API hold afterwards. loginScreen brings the network up before building the
 * activity. signInWith fills only email and password on the screen that the login deep link opens.
 * Sign-up must lead on to the promo code screen and keep the account on the server. A correct
 * sign-in finishes the screen with a signed-in session, and a wrong password shows an error dialog
 * and leaves the customer signed out.
 */
package com.rentadex.android.prod.activity.login

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import com.rentadex.android.prod.R
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.StartCommand
import com.rentadex.android.prod.activity.account.Screen
import com.rentadex.android.prod.activity.promos.RedeemPromoCodeActivity
import com.rentadex.android.prod.application.RentaDexApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** Sign-up and sign-in with email and password against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /** The sign-in screen as the account tab opens it (source: account tab). */
    private fun loginScreen(app: RentaDexApplication, intent: Intent = Intent(app, LoginActivity::class.java)
        .putExtra("LoginActivity.EXTRA_SOURCE", 0)): LoginActivity {
        // The network is up before setup, so the screen starts with a connection.
        StartCommand.networkUp(app)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /**
     * Returns the app together with the screen for callers to destructure; waiting for the outcome
     * is left to each caller.
     */
    private fun signInWith(email: String, password: String): Pair<RentaDexApplication, LoginActivity> {
        val app = StandIn.app()
        val login = loginScreen(app, LoginActivity.createLoginDeepLinkIntent(app))
        // The fragment and its binding must exist once setup returns; the !! makes their absence
        // fail at once.
        val form = login.mFragment!!.viewBinding!!
        form.signUpEditTextEmail.setText(email)
        form.signUpEditTextPassword.setText(password)
        form.signUpButton.performClick()
        return app to login
    }

    @Test
    fun aNewCustomerSignsUpAndTheServerKeepsThem() {
        val app = StandIn.app()
        val login = loginScreen(app)
        Screen.assertNothingOverlaps(login)
        val form = login.mFragment!!.viewBinding!!
        // nanoTime makes each run sign up a new address.
        val email = "grace.${System.nanoTime()}@example.com"
        form.signUpEditTextFirstName.setText("Grace")
        form.signUpEditTextLastName.setText("Hopper")
        form.signUpEditTextEmail.setText(email)
        form.signUpEditTextPassword.setText("cobol1959")
        form.signUpButton.performClick()
        // peekNextStartedActivity leaves the intent queued, so the check below can still read it.
        StandIn.waitFor { org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null }

        // a new customer is offered a promo code next (the program's own step after sign-up)
        assertEquals(RedeemPromoCodeActivity::class.java.name, Screen.started(login).component!!.className)
        assertEquals(email, app.session.account!!.email)
        // Reading the customer back from the API shows the sign-up reached the server, not only
        // the local session.
        val kept = app.api.getCustomer(app.session.account!!.accountId!!).blockingGet()
        assertEquals("Hopper", kept.account!!.lastName)
    }

    @Test
    fun aCustomerWhoSignedOutSignsInAgain() {
        val email = StandIn.signUp("secret123").account!!.email!!
        // Signing out first means the signed-in session asserted below can only come from this
        // sign-in.
        StandIn.app().logout()

        val (app, login) = signInWith(email, "secret123")
        StandIn.waitFor { login.isFinishing }

        assertTrue(login.isFinishing)
        assertTrue(app.session.hasSignedInAccount())
        assertEquals(email, app.session.account!!.email)
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheProgramsMessage() {
        val email = StandIn.signUp("secret123").account!!.email!!
        StandIn.app().logout()

        val (app, login) = signInWith(email, "not-my-password")
        // ProgressDialog is a subclass of AlertDialog, so it is skipped, along with any dialog not
        // showing; only the error dialog ends the wait.
        StandIn.waitFor { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !is ProgressDialog && it.isShowing } }

        // the program's sign-in failed dialog (its error title) with the server's reason
        val dialog = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog)
        assertEquals(login.getString(R.string.error), dialog.title)
        // The message is the server's reason, shown unchanged.
        assertEquals("Invalid email or password", dialog.message)
        assertFalse(app.session.hasSignedInAccount())
        // The failed sign-in leaves the customer on the sign-in screen.
        assertFalse(login.isFinishing)
    }
}
