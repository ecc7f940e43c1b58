package com.rentadex.android.prod.checkout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.HomeActivity;
import com.rentadex.android.prod.activity.HomeTabs;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.activity.bookings.Stays;
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.checkout.Checkout;
import com.rentadex.android.prod.checkout.fragment.ConfirmBookingFragment;
import com.rentadex.android.prod.checkout.fragment.ConfirmBookingPerksRewardFragment;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.BookingState;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.util.StringFormatUtils;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

/**
 * Booking a held room: the order summary's complete-booking button opens the confirm flow, the
 * traced prompt confirms the hold (held again after the payment list), with the customer's promo code, on the stand-in server for what the
 * summary showed due, and the flow ends in Home with the booking among the customer's bookings (what
 * the bookings tab fetches); a booking that reaches the next perks level shows the level-up and its reward; the
 * prompt (flags at their defaults) asks before a second booking for a night the customer already has a stay; the flow goes on
 * when the screen turns.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmBookingActivityTest {

    @Test
    public void tracedPromptConfirmsTheBookingAndEndsInHome() throws Exception {
        RentaDexApplication app = StandIn.customer();
        StandInServer.paid = true;
        Checkout.addCard(app, "4520073129864112");
        app.getApi().v4Api.redeemPromoCode(Collections.singletonMap("code", "WINTER10")).execute();
        // the program knows the customer's codes, as its start fetches them
        app.session.promoCodeList = new ArrayList<>(Arrays.asList(app.getApi().v4Api.getPromoCodes().execute().body()));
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

        ConfirmBookingActivity confirm = confirmTraced(orderSummary).get();

        assertEquals(HomeTabs.BOOKINGS, home(confirm).getSerializableExtra(HomeActivity.EXTRA_NAVIGATION_STATE));
        List<Booking> bookings = app.getApi().v4Api.getBookings(1).execute().body();
        Booking booked = bookings.stream().filter(b -> b.getId().equals(hold.getId())).findFirst().get();
        assertEquals(BookingState.CONFIRMED, booked.getBookingState());
        // the customer's promo code, suggested on the hold, applied to the booking
        assertEquals("WINTER10", booked.getUsedCoupons().get(0).getCode());
        // charged what the order summary showed due, the code taken off the total with tax
        assertEquals(dueNow, StringFormatUtils.formatPrice(booked.getTotalCharges(), app, "USD", false, true));
        // the used code leaves the program's list of the customer's codes
        StandIn.waitFor(() -> app.session.promoCodeList.isEmpty());
    }

    @Test
    public void aStayThatReachesTheNextPerksLevelShowsTheLevelUpAndItsReward() throws Exception {
        RentaDexApplication app = StandIn.customer();
        StandInServer.paid = true;
        Checkout.addCard(app, "4520073129864112");
        app.session.setSelectedNumberOfNights(4);
        ConfirmBookingActivity confirm = confirmTraced(Checkout.orderSummary(app, StandIn.room(app, LocalDate.now().plusDays(3), "3"))).get();

        StandIn.waitFor(() -> Screen.find(confirm.getWindow().getDecorView(), "Spin for your reward") != null);
        assertEquals("2", ((TextView) confirm.findViewById(R.id.confirm_booking_perks_level_up_level)).getText().toString());
        Screen.assertNothingOverlaps(confirm);
        Screen.tap(confirm, "Spin for your reward");
        // the prize reveal counts up to the level's reward, then offers to collect it
        StandIn.waitFor(() -> Screen.find(confirm.getWindow().getDecorView(), "Collect") != null);
        assertEquals("$25", ((TextView) confirm.findViewById(R.id.confirm_booking_perks_reward_amount)).getText().toString());
        Screen.tap(confirm, "Collect");

        assertEquals(HomeTabs.BOOKINGS, home(confirm).getSerializableExtra(HomeActivity.EXTRA_NAVIGATION_STATE));
    }

    @Test
    public void theFlowGoesOnWhenTheScreenTurns() throws Exception {
        RentaDexApplication app = StandIn.customer();
        StandInServer.paid = true;
        Checkout.addCard(app, "4520073129864112");
        app.session.setSelectedNumberOfNights(4);
        ActivityController<ConfirmBookingActivity> screen = confirmTraced(Checkout.orderSummary(app, StandIn.room(app, LocalDate.now().plusDays(3), "3")));
        StandIn.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("CONFIRM_BOOKING_LOADING") != null);

        ConfirmBookingActivity confirm = turned(screen);

        StandIn.waitFor(() -> Screen.find(confirm.getWindow().getDecorView(), "Spin for your reward") != null);
        Screen.tap(confirm, "Spin for your reward");
        StandIn.waitFor(() -> confirm.getSupportFragmentManager().findFragmentByTag("CONFIRM_BOOKING_PERKS_PRIZE_REVEAL")
                instanceof ConfirmBookingPerksRewardFragment reward && reward.isRewardRevealAnimationRunning());
        ConfirmBookingActivity revealing = turned(screen);
        StandIn.waitFor(() -> Screen.find(revealing.getWindow().getDecorView(), "Collect") != null);
    }

    @Test
    public void aSecondStayTonightAsksBeforeBooking() {
        Stays.INSTANCE.signedInWithStay(LocalDate.now(), "1"); // in a market the other stays tonight leave free
        RentaDexApplication app = (RentaDexApplication) RuntimeEnvironment.getApplication();
        OrderSummaryActivity orderSummary = Checkout.orderSummary(app, StandIn.room(app, LocalDate.now(), "1"));
        assertEquals(1, app.session.getCurrentBooking().getCustomerBookingsTonight());

        orderSummary.findViewById(R.id.bottom_button).performClick();
        // From midnight to 5 am at the hotel the summary first asks to confirm tonight's date
        AlertDialog checkInDate = ShadowAlertDialog.getLatestAlertDialog();
        if (checkInDate != null && checkInDate.isShowing()) {
            checkInDate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            StandIn.waitFor(() -> Shadows.shadowOf(orderSummary).peekNextStartedActivity() != null);
        }
        Screen.open(ConfirmBookingActivity.class, Screen.started(orderSummary));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You already booked this room for these dates. Book it again?", Shadows.shadowOf(dialog).getMessage().toString());
    }

    /** The confirm flow that the order summary's complete-booking button opens, its prompt traced as the guest traces the three parts of the bed. */
    private static ActivityController<ConfirmBookingActivity> confirmTraced(OrderSummaryActivity orderSummary) {
        orderSummary.findViewById(R.id.bottom_button).performClick();
        ActivityController<ConfirmBookingActivity> screen = Robolectric.buildActivity(ConfirmBookingActivity.class, Screen.started(orderSummary)).setup();
        ConfirmBookingActivity confirm = screen.get();
        StandIn.waitFor(() -> confirm.getSupportFragmentManager().findFragmentByTag("CONFIRM_BOOKING_PROMPT") != null);
        ConfirmBookingFragment prompt = (ConfirmBookingFragment) confirm.getSupportFragmentManager().findFragmentByTag("CONFIRM_BOOKING_PROMPT");
        Screen.assertNothingOverlaps(confirm);
        prompt.traceHBed.onTraceFinished(prompt.traceHBed.part1);
        prompt.traceHBed.onTraceFinished(prompt.traceHBed.part2);
        prompt.traceHBed.onTraceFinished(prompt.traceHBed.part3);
        return screen;
    }

    /** The flow's screen turned, recreated with its retained fragments. */
    private static ConfirmBookingActivity turned(ActivityController<ConfirmBookingActivity> screen) {
        try {
            screen.recreate();
        } catch (NullPointerException e) {
            // Robolectric's last step gives the new window focus, which exists only once the paused
            // display (StandIn's vsync) has drawn a frame; the activity is resumed by then.
            if (!"windowFocusChanged".equals(e.getStackTrace()[1].getMethodName())) throw e;
        }
        return screen.get();
    }

    /** Home, once the confirm flow starts it. */
    private static Intent home(ConfirmBookingActivity confirm) {
        ShadowActivity shadow = Shadows.shadowOf(confirm);
        AtomicReference<Intent> home = new AtomicReference<>();
        StandIn.waitFor(() -> {
            Intent next = shadow.getNextStartedActivity();
            if (next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                home.set(next);
            }
            return home.get() != null;
        });
        return home.get();
    }
}
