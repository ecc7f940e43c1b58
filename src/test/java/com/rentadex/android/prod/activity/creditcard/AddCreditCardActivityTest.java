/*
 * Fills the card form, presses its add button and judges the outcome from the server, reading the
 * customer's payment types back through getCustomer("me"). A successful add finishes the form with
 * RESULT_OK, leaving one default card stored by the last four digits of its number. A refused add
 * leaves the form open behind an alert with credit_card_default_error, and the server has no card.
 * The tests that expect success set StandInServer.paid before making the customer. The test that
 * leaves it unset goes through the order summary and the payment list, and it also shows the
 * server refusing the booking's confirm.
 */
package com.rentadex.android.prod.activity.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.checkout.Checkout;
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.PaymentType;
import com.rentadex.android.prod.model.booking.BookingConfirm;
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

/**
 * Adding a card as the payment list opens the screen: the card goes to the payment gateway
 * (Braintree's client through the stand-in gateway) for a nonce, the nonce to the server, which
 * keeps the card; a number the server cannot verify is refused with the program's message.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCreditCardActivityTest {

    /**
     * Gives the form the order_summary source that the payment list passes when the order summary
     * opens it, without building that list.
     */
    private static AddCreditCardActivity enterCard(RentaDexApplication app, String number) throws InterruptedException {
        return enterCard(new Intent(app, AddCreditCardActivity.class)
                .putExtra("ADD_CREDIT_CARD_ACTION", 1)
                .putExtra("source", "order_summary"), number);
    }

    private static AddCreditCardActivity enterCard(Intent intent, String number) throws InterruptedException {
        // setup runs through resume, so the fields exist and are laid out for the overlap check
        // and the typing below.
        AddCreditCardActivity activity = Robolectric.buildActivity(AddCreditCardActivity.class, intent).setup().get();
        Screen.assertNothingOverlaps(activity);
        ((TextView) activity.findViewById(R.id.credit_card_edit_text_number)).setText(number);
        ((TextView) activity.findViewById(R.id.credit_card_text_edit_expires_date)).setText("1230");
        ((TextView) activity.findViewById(R.id.credit_card_text_edit_security_code)).setText("123");
        ((TextView) activity.findViewById(R.id.credit_card_text_edit_postal_code)).setText("94107");
        // The expiry 1230 is read as month 12 and year 30. The click starts calls that end after
        // this method returns, so each caller waits on the activity finishing or on a dialog.
        activity.findViewById(R.id.add_credit_card_button).performClick();
        return activity;
    }

    @Test
    public void validCardIsKeptOnTheServer() throws Exception {
        StandInServer.paid = true;
        RentaDexApplication app = StandIn.customer();

        AddCreditCardActivity activity = enterCard(app, "4520073129864112");
        // Finishing marks the end of the add, and the server is queried only after it.
        StandIn.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        List<PaymentType> onServer = app.getApi().getCustomer("me").blockingGet().getAccount().getPaymentTypes();
        assertEquals(1, onServer.size());
        // The number 4520073129864112 is kept as its last four digits, 4112, and as the default
        // card.
        assertEquals("4112", onServer.get(0).getLastFourNumbers());
        assertTrue(onServer.get(0).isDefault());
    }

    /** A device in Arabic writes numbers in Arabic-Indic digits; the card's expiry still reaches the gateway as 12/2030. */
    @Test
    @Config(qualifiers = "ar-rUS")
    public void aCardAddedOnAnArabicDeviceIsKeptOnTheServer() throws Exception {
        StandInServer.paid = true;
        RentaDexApplication app = StandIn.customer();

        AddCreditCardActivity activity = enterCard(app, "4520073129864112");
        // The wait ends on either outcome: finishing, or an alert other than the progress dialog.
        // A ProgressDialog is itself an AlertDialog and would end the wait too early.
        StandIn.waitFor(() -> activity.isFinishing() || (ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));

        // Asserting after the wait means a refusal fails here with a clear result instead of
        // hanging.
        assertTrue(activity.isFinishing());
        assertEquals(1, app.getApi().getCustomer("me").blockingGet().getAccount().getPaymentTypes().size());
    }

    /** The payment gateway left unpaid: the card a new customer adds from the order summary is refused, and so is the hold's confirm. */
    @Test
    public void withoutPaymentsTheBookingEndsInThePaymentError() throws Exception {
        RentaDexApplication app = StandIn.customer();
        // The order summary's bottom button leads to the payment list, and the list's add button
        // leads to the form; each screen is built from the intent the previous one started.
        OrderSummaryActivity orderSummary = Checkout.orderSummary(app, StandIn.room(app));
        orderSummary.findViewById(R.id.bottom_button).performClick();
        Intent listIntent = Shadows.shadowOf(orderSummary).getNextStartedActivity();
        PaymentTypeListActivity list = Robolectric.buildActivity(PaymentTypeListActivity.class, listIntent).setup().get();
        list.findViewById(R.id.add_credit_card).performClick();

        // This intent carries whatever extras the list set, unlike the overload that builds its
        // own.
        AddCreditCardActivity activity = enterCard(Shadows.shadowOf(list).getNextStartedActivity(), "4520073129864112");
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // With paid left unset, the add ends in the same generic card error as an invalid number.
        assertEquals(app.getString(R.string.credit_card_default_error),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
        assertTrue(app.getApi().getCustomer("me").blockingGet().getAccount().getPaymentTypes().isEmpty());
        // The session's current booking is confirmed directly, with a payment method other than
        // the card, to show the server refuses the booking as well.
        AtomicReference<RentaDexException> refusal = new AtomicReference<>();
        app.getApi().confirmBookingObservable(app.session.getCurrentBooking(), Collections.emptyList(), null, false,
                "Pay with Google", null, null, null).subscribe(new HtRecaptchaDisposableSingleObserver<BookingConfirm>() {
                    @Override
                    public void onSuccess(BookingConfirm confirmed) {
                    }

                    @Override
                    public void onError(RentaDexException e) {
                        // A success records nothing, so only a refusal can end the wait below.
                        refusal.set(e);
                    }
                });
        StandIn.waitFor(() -> refusal.get() != null);
        // The server's code arrives as text in the error details and is compared as the string
        // 402.
        assertEquals("402", refusal.get().getErrorDetails().error_code);
    }

    @Test
    public void invalidCardNumberIsRefused() throws Exception {
        StandInServer.paid = true;
        RentaDexApplication app = StandIn.customer();

        // This number differs from the accepted one only in its last digit.
        AddCreditCardActivity activity = enterCard(app, "4520073129864113");
        // the progress dialog gives way to the refusal
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.credit_card_default_error), Shadows.shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        // A refused number leaves the server's card list empty.
        assertTrue(app.getApi().getCustomer("me").blockingGet().getAccount().getPaymentTypes().isEmpty());
    }
}
