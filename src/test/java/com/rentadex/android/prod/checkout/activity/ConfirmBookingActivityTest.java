package com.rentadex.android.prod.checkout.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.activity.HomeTabs;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.checkout.Checkout;
import com.rentadex.android.prod.checkout.fragment.ConfirmBookingFragment;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.BookingState;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.util.StringFormatUtils;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

/**
 * Booking a held room: the order summary's complete-booking button opens the confirm flow, the
 * traced prompt confirms the hold (held again after the payment list), with the customer's promo code, on the stand-in server for what the
 * summary showed due, and the flow ends in Home with the booking among the customer's bookings (what
 * the bookings tab fetches).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmBookingActivityTest {

    @Test
    public void tracedPromptConfirmsTheBookingAndEndsInHome() throws Exception {
        RentaDexApplication app = StandIn.customer();
        StandInServer.paid = true;
        Checkout.addCard(app, "4520073129864112");
        app.getApi().v4Api.redeemPromoCode(Collections.singletonMap("code", "WINTER10")).execute();
        Room room = StandIn.room(app, LocalDate.now().plusDays(3), "1");
        OrderSummaryActivity orderSummary = Checkout.orderSummary(app, room);
        // back from the summary's payment list, the room is held again, with the code
        Booking first = app.session.getCurrentBooking();
        orderSummary.findViewById(R.id.payment_block).performClick();
        Intent payments = Shadows.shadowOf(orderSummary).getNextStartedActivity();
        Shadows.shadowOf(orderSummary).receiveResult(payments, Activity.RESULT_OK, null);
        StandIn.waitFor(() -> app.session.getCurrentBooking() != first);
        Booking hold = app.session.getCurrentBooking();
        String dueNow = ((TextView) orderSummary.findViewById(R.id.due_now_price)).getText().toString();

        orderSummary.findViewById(R.id.bottom_button).performClick();
        Intent confirmIntent = Shadows.shadowOf(orderSummary).getNextStartedActivity();
        assertEquals(ConfirmBookingActivity.class.getName(), confirmIntent.getComponent().getClassName());

        ConfirmBookingActivity confirm = Robolectric.buildActivity(ConfirmBookingActivity.class, confirmIntent).setup().get();
        StandIn.waitFor(() -> confirm.getSupportFragmentManager().findFragmentByTag("CONFIRM_BOOKING_PROMPT") != null);
        ConfirmBookingFragment prompt = (ConfirmBookingFragment) confirm.getSupportFragmentManager().findFragmentByTag("CONFIRM_BOOKING_PROMPT");
        Screen.assertNothingOverlaps(confirm);
        // the guest traces the three parts of the bed
        prompt.traceHBed.onTraceFinished(prompt.traceHBed.part1);
        prompt.traceHBed.onTraceFinished(prompt.traceHBed.part2);
        prompt.traceHBed.onTraceFinished(prompt.traceHBed.part3);

        ShadowActivity shadow = Shadows.shadowOf(confirm);
        AtomicReference<Intent> home = new AtomicReference<>();
        StandIn.waitFor(() -> {
            Intent next = shadow.getNextStartedActivity();
            if (next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                home.set(next);
            }
            return home.get() != null;
        });

        assertEquals(HomeTabs.BOOKINGS, home.get().getSerializableExtra(HomeActivity.EXTRA_NAVIGATION_STATE));
        List<Booking> bookings = app.getApi().v4Api.getBookings(1).execute().body();
        Booking booked = bookings.stream().filter(b -> b.getId().equals(hold.getId())).findFirst().get();
        assertEquals(BookingState.CONFIRMED, booked.getBookingState());
        // the customer's promo code, suggested on the hold, applied to the booking
        assertEquals("WINTER10", booked.getUsedCoupons().get(0).getCode());
        // charged what the order summary showed due, the code taken off the total with tax
        assertEquals(dueNow, StringFormatUtils.formatPrice(booked.getTotalCharges(), app, "USD", false, true));
    }
}
