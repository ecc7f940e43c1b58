package com.rentadex.android.prod.activity.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.activity.promos.PromotionsActivity;
import com.rentadex.android.prod.checkout.Checkout;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.Room;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/**
 * The order summary, opened for a room as the hotel details screen opens it, holds the room on
 * the stand-in server; a code typed from the summary is held with the room; a stay that reaches
 * the next perks level shows the benefit banner with its animation, and a stay without a benefit shows none of it;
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
        ((Spanned) label.getText()).getSpans(0, label.length(), ClickableSpan.class)[0].onClick(label);
        StandIn.waitFor(() -> orderSummary.getSupportFragmentManager().findFragmentByTag("HOTEL_IMPOSED_FEE_TAG") != null);
        Dialog fees = ((DialogFragment) orderSummary.getSupportFragmentManager().findFragmentByTag("HOTEL_IMPOSED_FEE_TAG")).requireDialog();
        assertTrue(fees.isShowing());
        assertNotNull(Screen.find(fees.getWindow().getDecorView(), "Fees paid at the hotel"));
    }
}
