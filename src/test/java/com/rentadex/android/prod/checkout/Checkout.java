package com.rentadex.android.prod.checkout;

import android.content.Intent;
import android.os.Looper;

import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.StartCommand;
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.payments.api.PaymentsRepo;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.CardClient;

import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Test support of the checkout tests: a signed-up customer, a room of the stand-in's inventory, the order summary holding it. */
public final class Checkout {

    private Checkout() {
    }

    /**
     * Runs the main looper, 100 ms of its time a step (frames at vsync, so looping animations
     * leave it idle), until done holds (the stand-in answers on OkHttp's threads); at most 15 s.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting on the main looper");
    }

    /** A signed-up customer with the network up and the settings (room types) the hotel list has. */
    public static RentaDexApplication customer() throws InterruptedException {
        StartCommand.vsync();
        StandIn.signUp();
        RentaDexApplication app = StandIn.app();
        StartCommand.networkUp(app);
        app.getSettings(true);
        idleUntil(() -> app.session.memoryCache.hasLastSettingsResponse());
        return app;
    }

    /** The card tokenized by the payment gateway through the program's Braintree client, as the card form sends it (12/year): its nonce. */
    public static String nonce(RentaDexApplication app, String number, String year) throws InterruptedException {
        Card card = new Card();
        card.setNumber(number);
        card.setExpirationMonth("12");
        card.setExpirationYear(year);
        card.setShouldValidate(false);
        AtomicReference<String> nonce = new AtomicReference<>();
        new CardClient(new BraintreeClient(app, app)).tokenize(card, (n, e) -> nonce.set(n != null ? n.getString() : "" + e));
        idleUntil(() -> nonce.get() != null);
        return nonce.get();
    }

    /** The customer's card, added on the server as AddCreditCardActivity adds it from the gateway's nonce, and the session's customer refreshed. */
    public static void addCard(RentaDexApplication app, String number) throws InterruptedException {
        PaymentsRepo.getInstance(new PaymentsRepo.Dependencies(app.getApi().retrofit(), app))
                .addPaymentMethod(nonce(app, number, "2030"), "me", null, null, true).blockingFirst();
        app.session.saveCustomer(app.getApi().getCustomer("me").blockingGet());
    }

    /** A room of market 2 three days ahead, picked as on the hotel's screen. */
    public static Room room(RentaDexApplication app) throws Exception {
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("market_id", "2");
        parameters.put("start_date", LocalDate.now().plusDays(3).toString());
        Room room = app.getApi().v4Api.getInventory(1, parameters).execute().body().getRooms().get(0);
        app.session.setSelectedRoom(room);
        return room;
    }

    /** The order summary for the room, opened as the hotel details screen opens it, once it holds the room. */
    public static OrderSummaryActivity orderSummary(RentaDexApplication app, Room room) throws InterruptedException {
        Intent intent = OrderSummaryActivity.Companion.getIntent(app, "hotel_details", "USD", false, room,
                null, null, null, null);
        OrderSummaryActivity activity = Robolectric.buildActivity(OrderSummaryActivity.class, intent).setup().get();
        idleUntil(() -> app.session.getCurrentBooking() != null);
        return activity;
    }
}
