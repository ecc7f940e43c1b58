/*
 * Walks the approval flow from the payment list to a saved payment type. It registers a browser
 * activity so https view intents resolve, then taps the add button on PaymentTypeListActivity and
 * builds the switch screen from the intent that tap started. It waits for that screen to start a
 * view intent and reads the ba_token query parameter from its URI. It sends the switch screen a
 * return intent carrying that token, hands the screen's result back to the list, and checks the
 * customer's payment types on the server.
 */
package com.rentadex.android.prod.payments.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.creditcard.PaymentTypeListActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.PaymentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

/**
 * PayPal from the payment list: the browser-switch screen opens PayPal's approval page (the
 * stand-in gateway's billing agreement) in the device's browser; PayPal returns to the app once the
 * customer approves, the account is tokenized, and the payment list adds it on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsBrowserSwitchActivityTest {

    @Test
    public void payPalApprovedInTheBrowserIsAddedToThePayments() throws Exception {
        StandInServer.paid = true;
        RentaDexApplication app = StandIn.customer();
        // Robolectric's package manager knows no browser, so this resolve info gives the https
        // view intent an activity to resolve to.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.BrowserActivity";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://")), browser);

        Intent listIntent = new Intent(app, PaymentTypeListActivity.class).putExtra("FROM_ORDER_SUMMARY", true);
        PaymentTypeListActivity list = Robolectric.buildActivity(PaymentTypeListActivity.class, listIntent).setup().get();
        list.findViewById(R.id.add_paypal).performClick();
        Intent switchIntent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(PaymentsBrowserSwitchActivity.class.getName(), switchIntent.getComponent().getClassName());

        // The controller is kept so a new intent can be delivered to the same running screen
        // later.
        ActivityController<PaymentsBrowserSwitchActivity> controller = Robolectric.buildActivity(PaymentsBrowserSwitchActivity.class, switchIntent).setup();
        PaymentsBrowserSwitchActivity payPal = controller.get();
        AtomicReference<Uri> approvalPage = new AtomicReference<>();
        // Polls the started activities, skipping any that are not view intents, until the approval
        // page's URI is captured. The AtomicReference lets the lambda store a value the test reads
        // afterwards.
        StandIn.waitFor(() -> {
            Intent next = Shadows.shadowOf(payPal).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                approvalPage.set(next.getData());
            }
            return approvalPage.get() != null;
        });

        // the customer approves at PayPal, which returns to the app's Braintree scheme with the agreement's token
        String agreement = approvalPage.get().getQueryParameter("ba_token");
        // Delivered through newIntent, as when the browser returns to the already running activity
        // through the app's scheme.
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.rentadex.android.prod.braintree://onetouch/v1/success?token=EC-1&ba_token=" + agreement)));
        StandIn.waitFor(payPal::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(payPal).getResultCode());

        // The original switch intent is handed back with the result, so the list matches it to the
        // request it made.
        Shadows.shadowOf(list).receiveResult(switchIntent, Activity.RESULT_OK, Shadows.shadowOf(payPal).getResultIntent());
        // The list closes itself once the new payment type has been added.
        StandIn.waitFor(list::isFinishing);
        // Reads the account back from the server rather than from the session, so the add must
        // have reached it.
        List<PaymentType> onServer = app.getApi().getCustomer("me").blockingGet().getAccount().getPaymentTypes();
        assertEquals(1, onServer.size());
        assertEquals("PayPalAccount", onServer.get(0).getType());
        // The saved account's email must equal the signed-in customer's email.
        assertEquals(app.session.getAccount().getEmail(), onServer.get(0).getEmail());
    }
}
