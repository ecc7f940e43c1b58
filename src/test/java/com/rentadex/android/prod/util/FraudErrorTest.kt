/*
 * Robolectric test that has the phone verification screen submit a number and then checks the
 * dialog that follows. StandIn.signUp() is called before StandIn.app() and before the screen is
 * built. The test waits for a showing AlertDialog that is not a ProgressDialog, then checks the
 * dialog's message and the label on its positive button.
 */
package com.rentadex.android.prod.util

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import com.rentadex.android.prod.StandIn
import com.rentadex.android.prod.activity.account.PhoneVerifyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** A fraud error from the server (a blacklisted phone) reaches FraudUtil, which shows the fraud dialog. */
@RunWith(RobolectricTestRunner::class)
class FraudErrorTest {

    @Test
    fun aBlacklistedPhoneGetsTheFraudDialogWithItsEmailButton() {
        StandIn.signUp()
        val app = StandIn.app()
        val activity = Robolectric.buildActivity(PhoneVerifyActivity::class.java,
            Intent(app, PhoneVerifyActivity::class.java)).setup().get()
        activity.mPhoneText.setText("5555550123")
        // Calls the click handler directly with the action button, instead of performing a click
        // on the view.
        activity.onActionClick(activity.mActionButton)

        // ProgressDialog extends AlertDialog, so a spinner shown while the request runs would
        // match too. The wait skips such a dialog and any dialog not yet showing.
        StandIn.waitFor { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !is ProgressDialog && it.isShowing } }
        val dialog: AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        assertEquals("This phone number can't be used for bookings. Please contact trust@rentadex.test.",
            shadowOf(dialog).message.toString())
        // The button label is read from the app's string resource, so a wording change there does
        // not break the test.
        assertEquals(app.getString(com.rentadex.android.prod.R.string.email),
            dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }
}
