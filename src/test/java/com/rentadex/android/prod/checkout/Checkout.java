package com.rentadex.android.prod.checkout;

import android.content.Intent;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.CardClient;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.checkout.activity.ConfirmBookingActivity;
import com.rentadex.android.prod.checkout.fragment.ConfirmBookingFragment;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.payments.api.PaymentsRepo;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

/** Test support of the checkout tests: a card's nonce and the customer's card, the order summary holding a room (StandIn.customer, StandIn.room). */
public final class Checkout {

    private Checkout() {
    }

    /** The card tokenized by the payment gateway through the program's Braintree client, as the card form sends it (12/year): its nonce. */
    public static String nonce(RentaDexApplication app, String number, String year) {
        Card card = new Card();
        card.setNumber(number);
        card.setExpirationMonth("12");
        card.setExpirationYear(year);
        card.setShouldValidate(false);
        AtomicReference<String> nonce = new AtomicReference<>();
        new CardClient(new BraintreeClient(app, app)).tokenize(card, (n, e) -> nonce.set(n != null ? n.getString() : "" + e));
        StandIn.waitFor(() -> nonce.get() != null);
        return nonce.get();
    }

    /** The customer's card, added on the server as AddCreditCardActivity adds it from the gateway's nonce, and the session's customer refreshed. */
    public static void addCard(RentaDexApplication app, String number) {
        PaymentsRepo.getInstance(new PaymentsRepo.Dependencies(app.getApi().retrofit(), app))
                .addPaymentMethod(nonce(app, number, "2030"), "me", null, null, true).blockingFirst();
        app.session.saveCustomer(app.getApi().getCustomer("me").blockingGet());
    }

    /** The order summary for the room, opened as the hotel details screen opens it, once it holds the room. */
    public static OrderSummaryActivity orderSummary(RentaDexApplication app, Room room) {
        Intent intent = OrderSummaryActivity.Companion.getIntent(app, "hotel_details", "USD", false, room,
                null, null, null, null);
        OrderSummaryActivity activity = Robolectric.buildActivity(OrderSummaryActivity.class, intent).setup().get();
        StandIn.waitFor(app.session::hasCurrentBooking);
        return activity;
    }

    /** Books the summary's hold as the customer does: Complete booking, then the confirm prompt's bed traced; returns once the flow starts Home. */
    public static void book(OrderSummaryActivity orderSummary) {
        orderSummary.findViewById(R.id.bottom_button).performClick();
        ConfirmBookingActivity confirm = Screen.open(ConfirmBookingActivity.class, Screen.started(orderSummary));
        StandIn.waitFor(() -> confirm.getSupportFragmentManager().findFragmentByTag("CONFIRM_BOOKING_PROMPT") != null);
        ConfirmBookingFragment prompt = (ConfirmBookingFragment) confirm.getSupportFragmentManager().findFragmentByTag("CONFIRM_BOOKING_PROMPT");
        prompt.traceHBed.onTraceFinished(prompt.traceHBed.part1);
        prompt.traceHBed.onTraceFinished(prompt.traceHBed.part2);
        prompt.traceHBed.onTraceFinished(prompt.traceHBed.part3);
        StandIn.waitFor(() -> {
            Intent next = Shadows.shadowOf(confirm).getNextStartedActivity();
            return next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
