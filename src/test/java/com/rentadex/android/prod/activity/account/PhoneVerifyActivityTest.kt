/*
 * Tests phone verification, which runs in two steps on one screen. Sending a number switches the
 * screen from phone mode to code mode, and StandInServer then checks the code that is typed in.
 * sendNumber signs up a customer, sends the number and returns the screen together with the
 * customer's email, which the tests use to read the texted code. A right code closes the screen
 * and stores the number on the account, while a wrong one leaves the screen open behind an error
 * dialog and stores nothing.
 */
package com.rentadex.android.prod.activity.account

import android.app.ProgressDialog
import android.content.Intent
import com.rentadex.android.prod.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class PhoneVerifyActivityTest {

    /** Opens the screen for a signed-in customer and sends the number; returns the screen once the code field shows. */
    private fun sendNumber(): Pair<PhoneVerifyActivity, String> {
        val email = StandIn.signUp().account!!.email!!
        val app = StandIn.app()
        val activity = Robolectric.buildActivity(PhoneVerifyActivity::class.java,
            Intent(app, PhoneVerifyActivity::class.java)).setup().get()
        activity.mPhoneText.setText("4155550100")
        activity.onActionClick(activity.mActionButton)
        // Sending is asynchronous, and mPhoneMode turning false marks that the server answered and
        // the code field is showing.
        StandIn.waitFor { !activity.mPhoneMode }
        assertFalse(activity.mPhoneMode)
        return activity to email
    }

    @Test
    fun theCustomerVerifiesTheirPhoneWithTheTextedCode() {
        val (activity, email) = sendNumber()
        Screen.assertNothingOverlaps(activity)
        val code = StandInServer.textedPhoneCode(email)
        assertNotNull(code)

        activity.mVerifyCodeText.setText(code)
        activity.onActionClick(activity.mActionButton)
        StandIn.waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing)
        val app = StandIn.app()
        val kept = app.api.getCustomer(app.session.account!!.accountId!!).blockingGet()
        assertTrue(kept.account!!.mobilePhoneNumber!!.endsWith("4155550100"))
    }

    @Test
    fun aWrongCodeIsRefusedAndTheNumberIsNotKept() {
        val (activity, email) = sendNumber()
        val code = StandInServer.textedPhoneCode(email)!!
        // Picks a code that surely differs from the texted one: "1111" when the texted code is
        // "0000", otherwise "0000".
        val wrong = if (code == "0000") "1111" else "0000"

        activity.mVerifyCodeText.setText(wrong)
        activity.onActionClick(activity.mActionButton)
        // A progress dialog shows while the code is checked, so only a later dialog that is
        // showing and is not a progress dialog counts as the refusal.
        StandIn.waitFor { ShadowDialog.getLatestDialog().let { it != null && it !is ProgressDialog && it.isShowing } }

        assertFalse(activity.isFinishing)
        assertEquals(code, StandInServer.textedPhoneCode(email))
        val app = StandIn.app()
        assertNull(app.api.getCustomer(app.session.account!!.accountId!!).blockingGet().account!!.mobilePhoneNumber)
    }
}
