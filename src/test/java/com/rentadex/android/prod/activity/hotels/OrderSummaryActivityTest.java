package com.rentadex.android.prod.activity.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.account.PhoneVerifyActivity;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.activity.profiles.TeamProfileActivity;
import com.rentadex.android.prod.activity.promos.PromotionsActivity;
import com.rentadex.android.prod.checkout.Checkout;
import com.rentadex.android.prod.checkout.activity.ConfirmBookingActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.TeamCreationBody;
import com.rentadex.android.prod.model.TeamProfile;
import com.rentadex.android.prod.payments.api.PaymentsRepo;
import com.rentadex.android.prod.util.StringFormatUtils;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

import java.util.Map;

/**
 * The order summary, opened for a room as the hotel details screen opens it, holds the room on
 * the stand-in server; a code typed from the summary is held with the room; a stay that reaches
 * the next perks level shows the benefit banner with its animation, and a stay without a benefit shows none of it;
 * a team chosen through the summary's profile row is kept by the server and pays with the card added for that team,
 * and "Personal" chosen after it shows; a team the server refuses leaves the selector's tick where it was, with an alert;
 * the hotel's dearer room type is offered as an upgrade and booked when chosen; tonight's one-night hold offers the
 * next night; a large hold of a customer without a verified phone asks for the phone check before the confirm;
 * a hotel with mandatory fees shows them in the fees row, whose tap opens what they are.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSummaryActivityTest {

    @Test
    public void orderSummaryHoldsTheRoomOnTheServer() throws Exception {
        RentaDexApplication app = StandIn.customer();
        Room room = StandIn.room(app);
        OrderSummaryActivity orderSummary = Checkout.orderSummary(app, room);
        Screen.assertNothingOverlaps(orderSummary);
        // no benefit for this stay: the banner's text and animation hide with its card
        assertFalse(orderSummary.findViewById(R.id.benefit_card_description).isShown());

        Booking held = app.session.getCurrentBooking();
        assertNotNull(held);
        Booking onServer = app.getApi().v4Api.getBooking(held.getId()).execute().body();
        assertNotNull(onServer);
        assertEquals(room.getHotelId(), onServer.getHotel().getId());
    }

    @Test
    public void aCodeTypedFromTheSummaryIsHeldWithTheRoom() throws Exception {
        RentaDexApplication app = StandIn.customer();
        OrderSummaryActivity orderSummary = Checkout.orderSummary(app, StandIn.room(app, LocalDate.now().plusDays(3), "3"));
        Booking first = app.session.getCurrentBooking();

        orderSummary.findViewById(R.id.promo_code_value).performClick();
        Intent intent = Shadows.shadowOf(orderSummary).getNextStartedActivity();
        PromotionsActivity promotions = Robolectric.buildActivity(PromotionsActivity.class, intent).setup().get();
        ((EditText) promotions.findViewById(R.id.promo_code_text_view)).setText("WELCOME25");
        promotions.findViewById(R.id.submit_button).performClick();
        StandIn.waitFor(promotions::isFinishing);
        ShadowActivity shadow = Shadows.shadowOf(promotions);
        Shadows.shadowOf(orderSummary).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
        StandIn.waitFor(() -> app.session.getCurrentBooking() != first);

        assertEquals("WELCOME25", app.session.getCurrentBooking().getUsedCoupons().get(0).getCode());
    }

    @Test
    public void aStayThatReachesTheNextPerksLevelShowsTheBenefitBanner() throws Exception {
        RentaDexApplication app = StandIn.customer();
        app.session.setSelectedNumberOfNights(4);
        OrderSummaryActivity orderSummary = Checkout.orderSummary(app, StandIn.room(app, LocalDate.now().plusDays(3), "3"));

        assertEquals(View.VISIBLE, orderSummary.findViewById(R.id.benefit_card_block).getVisibility());
        assertEquals("This stay takes you to Perks Level 2",
                ((TextView) orderSummary.findViewById(R.id.benefit_card_description)).getText().toString());
        LottieAnimationView animation = orderSummary.findViewById(R.id.benefit_card_image);
        StandIn.waitFor(() -> animation.getComposition() != null);
    }

    @Test
    public void withoutASelectedRoomTheSummaryCloses() {
        RentaDexApplication app = StandIn.customer();
        OrderSummaryActivity orderSummary = Robolectric.buildActivity(OrderSummaryActivity.class,
                new Intent(app, OrderSummaryActivity.class)).create().get();

        assertTrue(orderSummary.isFinishing());
    }

    /** Taps the profile's name in the selector's list, as a finger does, once the list shows it. */
    private static void tapProfile(TeamProfileActivity selector, String profile) {
        View window = selector.getWindow().getDecorView();
        StandIn.waitFor(() -> Screen.find(window, profile) != null);
        Rect row = new Rect();
        Screen.find(window, profile).getGlobalVisibleRect(row);
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.exactCenterX(), row.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, row.exactCenterX(), row.exactCenterY(), 0));
    }

    /** Chooses a profile as the customer does: the summary's profile row, the profile in the selector it opens, the selector's answer back to the summary; returns once the room is held again. */
    private static void chooseProfile(RentaDexApplication app, OrderSummaryActivity orderSummary, String profile) {
        Booking before = app.session.getCurrentBooking();
        orderSummary.findViewById(R.id.profile_block).performClick();
        Intent intent = Screen.started(orderSummary);
        TeamProfileActivity selector = Screen.open(TeamProfileActivity.class, intent);
        tapProfile(selector, profile);
        StandIn.waitFor(selector::isFinishing);
        ShadowActivity shadow = Shadows.shadowOf(selector);
        Shadows.shadowOf(orderSummary).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
        StandIn.waitFor(() -> app.session.getCurrentBooking() != before);
    }

    @Test
    public void theTeamChosenInTheSummaryPaysWithTheTeamsCard() throws Exception {
        RentaDexApplication app = StandIn.customer();
        StandInServer.paid = true;
        Checkout.addCard(app, "4520073129864112");
        TeamProfile team = app.getApi().v6Api.createTeamProfile(new TeamCreationBody("ada@analytical.example", null, null)).blockingGet();
        // the card added for the team, as AddCreditCardActivity adds it for a team profile
        PaymentsRepo.getInstance(new PaymentsRepo.Dependencies(app.getApi().retrofit(), app))
                .addPaymentMethod(Checkout.nonce(app, "5273910488652032", "2030"), team.getId(), null, null, true).blockingFirst();
        app.session.saveCustomer(app.getApi().getCustomer("me").blockingGet());
        OrderSummaryActivity orderSummary = Checkout.orderSummary(app, StandIn.room(app));

        chooseProfile(app, orderSummary, team.getName());
        assertEquals(team.getName(), ((TextView) orderSummary.findViewById(R.id.profile_value)).getText().toString());
        assertTrue(((TextView) orderSummary.findViewById(R.id.profile_payment_value)).getText().toString().endsWith("2032"));
        Booking held = app.session.getCurrentBooking();
        Checkout.book(orderSummary);
        assertEquals("2032", app.getApi().v4Api.getBooking(held.getId()).execute().body().getPaymentType().getLastFourNumbers());

        // the server keeps the choice: with the customer fetched again the next summary starts on the team; there "Personal" is picked
        app.session.saveCustomer(app.getApi().getCustomer("me").blockingGet());
        OrderSummaryActivity next = Checkout.orderSummary(app, StandIn.room(app, LocalDate.now().plusDays(5), "2"));
        assertEquals(team.getName(), ((TextView) next.findViewById(R.id.profile_value)).getText().toString());
        chooseProfile(app, next, "Personal");
        assertEquals("Personal", ((TextView) next.findViewById(R.id.profile_value)).getText().toString());
        Booking personal = app.session.getCurrentBooking();
        Checkout.book(next);
        assertEquals("4112", app.getApi().v4Api.getBooking(personal.getId()).execute().body().getPaymentType().getLastFourNumbers());
    }

    @Test
    public void aTeamTheServerRefusesLeavesTheTickOnTheProfileBefore() throws Exception {
        RentaDexApplication app = StandIn.customer();
        TeamProfile team = app.getApi().v6Api.createTeamProfile(new TeamCreationBody("ada@analytical.example", null, null)).blockingGet();
        app.session.saveCustomer(app.getApi().getCustomer("me").blockingGet());
        app.getApi().disableTeamProfile(team.getId()).blockingAwait(); // deleted on another device: this one still lists it
        OrderSummaryActivity orderSummary = Checkout.orderSummary(app, StandIn.room(app));

        orderSummary.findViewById(R.id.profile_block).performClick();
        TeamProfileActivity selector = Screen.open(TeamProfileActivity.class, Screen.started(orderSummary));
        Screen.assertNothingOverlaps(selector); // each row: its tick, the profile and its edit button
        tapProfile(selector, team.getName());
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && Screen.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), app.getString(R.string.title_no_connection)) != null);

        assertFalse(selector.isFinishing());
        RecyclerView list = selector.findViewById(R.id.profile_recycler_view);
        assertTrue(((RadioButton) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.profile_radio_button)).isChecked());
        assertFalse(((RadioButton) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.profile_radio_button)).isChecked());
    }

    @Test
    public void theUpgradeChosenInTheSummaryRepricesItAndIsBooked() throws Exception {
        RentaDexApplication app = StandIn.customer();
        StandInServer.paid = true;
        Checkout.addCard(app, "4520073129864112");
        // The Midtown Standard's Queen Room, with its King Suite the dearer room type
        OrderSummaryActivity orderSummary = Checkout.orderSummary(app, StandIn.room(app, LocalDate.now().plusDays(6), "1"));
        Booking first = app.session.getCurrentBooking();
        assertTrue(orderSummary.findViewById(R.id.upgrade_toggle_button).isShown());
        assertNotNull(Screen.find(orderSummary.getWindow().getDecorView(), "Upgrade to King Suite"));

        orderSummary.findViewById(R.id.upgrade_toggle_button).performClick();
        StandIn.waitFor(() -> app.session.getCurrentBooking() != first);
        Booking upgraded = app.session.getCurrentBooking();
        assertEquals(first.getCustomerNetPricePaid() + first.getUpgrade().getUpgradePrice(), upgraded.getCustomerNetPricePaid(), 0.001);
        assertEquals(StringFormatUtils.formatPrice(upgraded.getTotalCharges(), app, "USD", false, true),
                ((TextView) orderSummary.findViewById(R.id.due_now_price)).getText().toString());
        assertEquals("Upgraded to king suite", ((TextView) orderSummary.findViewById(R.id.room_type_value)).getText().toString());

        Checkout.book(orderSummary);
        assertEquals("1012", app.getApi().v4Api.getBooking(upgraded.getId()).execute().body().getRoomTypeId());
    }

    @Test
    public void tonightsOneNightHoldOffersTheNextNight() throws Exception {
        RentaDexApplication app = StandIn.customer();
        LocalDate tonight = LocalDate.now(DateTimeZone.forID("America/Chicago"));
        OrderSummaryActivity orderSummary = Checkout.orderSummary(app, StandIn.room(app, tonight, "3"));
        Booking first = app.session.getCurrentBooking();
        String nextNight = StringFormatUtils.formatPrice(first.getTonightPlusOne().getCustomerPrice(), app, "USD", false, true);
        assertEquals("Add a night for " + nextNight, ((TextView) orderSummary.findViewById(R.id.additional_night_label)).getText().toString());

        // the second-night pop-up: taking it holds the room for two nights
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(Screen.find(popup.getWindow().getDecorView(), "Stay tomorrow night too for " + nextNight));
        popup.findViewById(android.R.id.button1).performClick();
        StandIn.waitFor(() -> app.session.getCurrentBooking() != first);

        Booking twoNights = app.session.getCurrentBooking();
        assertEquals(2, twoNights.getNumberOfNights());
        assertEquals(first.getCustomerNetPricePaid() + first.getTonightPlusOne().getCustomerPrice(), twoNights.getCustomerNetPricePaid(), 0.001);
    }

    @Test
    public void aLargeHoldAsksForThePhoneCheckBeforeTheConfirm() throws Exception {
        RentaDexApplication app = StandIn.customer();
        StandInServer.paid = true;
        Checkout.addCard(app, "4520073129864112");
        // ten nights: above the stand-in's phone check limit (settings, $1,500)
        app.session.setSelectedNumberOfNights(10);
        OrderSummaryActivity orderSummary = Checkout.orderSummary(app, StandIn.room(app, LocalDate.now().plusDays(20), "1"));

        orderSummary.findViewById(R.id.bottom_button).performClick();
        PhoneVerifyActivity verify = Screen.open(PhoneVerifyActivity.class, Screen.started(orderSummary));
        verify.mPhoneText.setText("4155550100");
        Screen.tap(verify, "Submit");
        StandIn.waitFor(() -> verify.mVerifyCodeText.isShown());
        verify.mVerifyCodeText.setText(StandInServer.textedPhoneCode(app.session.getAccount().getEmail()));
        Screen.tap(verify, "Verify");
        StandIn.waitFor(verify::isFinishing);

        assertEquals(ConfirmBookingActivity.class.getName(), Screen.started(verify).getComponent().getClassName());
    }

    @Test
    public void aHotelWithMandatoryFeesShowsThemInTheSummary() throws Exception {
        RentaDexApplication app = StandIn.customer();
        app.session.setSelectedNumberOfNights(2);
        Room room = app.getApi().v4Api.getInventory(1, Map.of("hotel_id", "102", "start_date", LocalDate.now().plusDays(3).toString()))
                .execute().body().getRooms().get(0);
        app.session.setSelectedRoom(room);
        OrderSummaryActivity orderSummary = Checkout.orderSummary(app, room);

        TextView label = orderSummary.findViewById(R.id.order_summary_resort_fee_row_label);
        assertTrue(label.isShown());
        assertEquals("Fees paid at the hotel", label.getText().toString().trim());
        assertEquals("$7", ((TextView) orderSummary.findViewById(R.id.order_summary_resort_fee_row_value)).getText().toString());
        // two nights: no next night on offer, so no another-night switch
        assertFalse(orderSummary.findViewById(R.id.additional_night_toggle_button).isShown());
        ((Spanned) label.getText()).getSpans(0, label.length(), ClickableSpan.class)[0].onClick(label);
        StandIn.waitFor(() -> orderSummary.getSupportFragmentManager().findFragmentByTag("HOTEL_IMPOSED_FEE_TAG") != null);
        Dialog fees = ((DialogFragment) orderSummary.getSupportFragmentManager().findFragmentByTag("HOTEL_IMPOSED_FEE_TAG")).requireDialog();
        assertTrue(fees.isShowing());
        assertNotNull(Screen.find(fees.getWindow().getDecorView(), "Fees paid at the hotel"));
    }
}
