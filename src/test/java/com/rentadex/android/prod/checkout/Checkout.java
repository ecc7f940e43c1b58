package com.rentadex.android.prod.checkout;

import android.content.Intent;

import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.payments.api.PaymentsRepo;

import org.robolectric.Robolectric;

/** Test support of the checkout tests: the customer's card, the order summary holding a room (StandIn.customer, StandIn.room). */
public final class Checkout {

    private Checkout() {
    }

    /** The customer's card, added on the server as AddCreditCardActivity adds it from a nonce, and the session's customer refreshed. */
    public static void addCard(RentaDexApplication app, String nonce) {
        PaymentsRepo.getInstance(new PaymentsRepo.Dependencies(app.getApi().retrofit(), app))
                .addPaymentMethod(nonce, "me", null, null, true).blockingFirst();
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
}
