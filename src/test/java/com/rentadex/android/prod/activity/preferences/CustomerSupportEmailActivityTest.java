/*
 * Opens the support email form directly with the first pre-booking question and submits it in two
 * cases. A customer signed up through StandIn sees the form prefilled, and once the request is
 * sent the screen finishes with the success result code. A visitor who fills the fields by hand
 * with a malformed email gets an alert with that error message, and the screen stays open.
 */
package com.rentadex.android.prod.activity.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.StartCommand;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.model.CustomerSupportQuestion;
import com.rentadex.android.prod.model.SettingsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The support email form, as a topic's details open it: a signed-in customer's name and email are
 * filled in, and the request goes to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSupportEmailActivityTest {

    /**
     * open brings the network up and reads the settings to get a real question before building the
     * form; callers sign up first when they need a signed-in form.
     */
    private static CustomerSupportEmailActivity open() throws Exception {
        StartCommand.networkUp(StandIn.app());
        SettingsResponse settings = StandIn.app().getApi().v2Api.getSettingsSingle().blockingGet();
        CustomerSupportQuestion question = settings.getCustomerSupportQuestions().getPreBookingQuestions().get(0);
        Intent intent = new Intent(StandIn.app(), CustomerSupportEmailActivity.class)
                .putExtra("CUSTOMER_SUPPORT_QUESTION_DETAIL", question)
                .putExtra("CUSTOMER_SUPPORT_QUESTION_SECTION", "pre_booking");
        return Robolectric.buildActivity(CustomerSupportEmailActivity.class, intent).setup().get();
    }

    @Test
    public void signedInCustomersRequestIsSent() throws Exception {
        StandIn.signUp();
        CustomerSupportEmailActivity activity = open();
        // The first name is filled in from the account created by StandIn.signUp.
        assertEquals("Ada", ((EditText) activity.findViewById(R.id.first_name)).getText().toString());
        Screen.assertNothingOverlaps(activity);

        ((EditText) activity.findViewById(R.id.customer_support_request)).setText("Can I arrive after midnight?");
        activity.findViewById(R.id.submit_button).performClick();
        // activity::isFinishing is the wait condition, so the wait ends once the form closes
        // itself.
        StandIn.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(CustomerSupportEmailActivity.RESULT_CUSTOMER_SUPPORT_REQUEST_SUCCESS, shadowOf(activity).getResultCode());
    }

    @Test
    public void aRequestTheServerRefusesShowsItsMessage() throws Exception {
        // There is no signUp here, so the fields are filled in by hand below.
        StandIn.app();
        CustomerSupportEmailActivity activity = open();
        ((EditText) activity.findViewById(R.id.first_name)).setText("Ada");
        ((EditText) activity.findViewById(R.id.last_name)).setText("Lovelace");
        ((EditText) activity.findViewById(R.id.email)).setText("not-an-address");
        ((EditText) activity.findViewById(R.id.customer_support_request)).setText("Hello");
        activity.findViewById(R.id.submit_button).performClick();
        // ProgressDialog is a subclass of AlertDialog, so it is skipped and only the error alert
        // ends the wait.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The text is read from the dialog's android.R.id.message view.
        assertEquals("Please enter a valid email address",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // After the refusal the form must stay open.
        assertTrue(!activity.isFinishing());
    }
}
