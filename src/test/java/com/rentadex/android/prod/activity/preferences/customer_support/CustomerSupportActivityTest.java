package com.rentadex.android.prod.activity.preferences.customer_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.activity.bookings.Stays;
import com.rentadex.android.prod.activity.preferences.CustomerSupportDetailActivity;
import com.rentadex.android.prod.activity.preferences.cancellation.BookingPickerActivity;
import com.rentadex.android.prod.activity.preferences.cancellation.CancellationIntroActivity;
import com.rentadex.android.prod.activity.preferences.cancellation.CancellationSummaryActivity;
import com.rentadex.android.prod.activity.preferences.cancellation.ReasonPickerActivity;
import com.rentadex.android.prod.api.OperationCallback;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.BookingState;
import com.rentadex.android.prod.model.CustomerSupportQuestion;

import org.joda.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

/**
 * The support topics screen as the options menu and the account tab open it: the topics come from
 * the stand-in server's settings, and a tapped topic opens its details (a cancel request, the cancellation screens).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSupportActivityTest {

    @Test
    public void topicsFromTheServerShowAndATopicOpensItsDetails() throws Exception {
        StandIn.app();
        CustomerSupportActivity activity = Robolectric.buildActivity(CustomerSupportActivity.class,
                new Intent(StandIn.app(), CustomerSupportActivity.class)).setup().get();
        StandIn.waitFor(() -> activity.recyclerView.getVisibility() == View.VISIBLE);
        Screen.assertNothingOverlaps(activity);
        RecyclerView list = activity.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals("pre_booking", activity.section);
        View row = list.getLayoutManager().findViewByPosition(1);
        assertNotNull(row);
        assertEquals("How do I change my booking?",
                ((TextView) row.findViewById(R.id.customer_support_item_title)).getText().toString());

        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerSupportDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", ((CustomerSupportQuestion) started.getSerializableExtra("CUSTOMER_SUPPORT_QUESTION_DETAIL")).getId());
        assertEquals("pre_booking", started.getStringExtra("CUSTOMER_SUPPORT_QUESTION_SECTION"));
    }

    @Test
    public void topicsForTheCustomersBookingShowAsTheBookingDetailsOpenThem() throws Exception {
        StandInServer.paid = true;
        Booking stay = Stays.INSTANCE.signedInWithStay(LocalDate.now(), "3"); // in a market the other stays tonight leave free
        RentaDexApplication app = StandIn.app();
        Stays.INSTANCE.stay(app, LocalDate.now().plusDays(3), "1"); // a later trip, booked after the stay
        keepBookings(app);

        CustomerSupportActivity activity = Robolectric.buildActivity(CustomerSupportActivity.class,
                new Intent(app, CustomerSupportActivity.class)).setup().get();
        RecyclerView list = activity.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // the stay is on, so its support window is open: the active-booking topics
        assertEquals("active_booking", activity.section);
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("How do I change my booking?",
                ((TextView) row.findViewById(R.id.customer_support_item_title)).getText().toString());
        row.performClick();
        Intent started = Screen.started(activity);
        assertEquals("active_booking", started.getStringExtra("CUSTOMER_SUPPORT_QUESTION_SECTION"));
        // during the stay the topic offers to call the stay's hotel (not the later trip's), at the hotel's number
        CustomerSupportDetailActivity detail = Screen.open(CustomerSupportDetailActivity.class, started);
        Screen.tap(detail, "Call the hotel");
        String called = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(called, called.contains(stay.getHotel().getPhoneNumber()));
    }

    @Test
    public void aCustomerAsksToCancelAStayAndItIsCancelled() throws Exception {
        Booking first = Stays.INSTANCE.signedInWithStay(LocalDate.now());
        RentaDexApplication app = StandIn.app();
        Booking second = Stays.INSTANCE.stay(app, LocalDate.now().plusDays(1), "1");
        keepBookings(app);
        CustomerSupportActivity support = Robolectric.buildActivity(CustomerSupportActivity.class,
                new Intent(app, CustomerSupportActivity.class)).setup().get();
        Screen.assertNothingOverlaps(support);
        Screen.tap(support, "How do I cancel my booking?");
        CancellationIntroActivity intro = Screen.open(CancellationIntroActivity.class, Screen.started(support));
        Screen.assertNothingOverlaps(intro);
        // the greeting comes first, then its message
        assertTrue(intro.findViewById(R.id.cancel_title).getBottom() <= intro.findViewById(R.id.cancel_message).getTop());
        Screen.tap(intro, "Continue");
        CancellationSummaryActivity summary = Screen.open(CancellationSummaryActivity.class, Screen.started(intro));
        Screen.assertNothingOverlaps(summary);
        // each row says what it holds, and Submit comes after the rows and the comments
        for (String label : new String[] {"Booking", "Check in", "Check out", "Reason"}) {
            assertNotNull(label, Screen.find(summary.getWindow().getDecorView(), label));
        }
        assertTrue(summary.findViewById(R.id.comments).getBottom() <= summary.findViewById(R.id.action_button).getTop());

        // one stay is chosen at first: the customer picks the other, then a reason
        TextView reservation = summary.findViewById(R.id.reservation_value);
        Booking other = reservation.getText().toString().equals(first.getHotel().getName()) ? second : first;
        Screen.tap(summary, reservation.getText().toString());
        pick(summary, BookingPickerActivity.class, other.getHotel().getName());
        summary.findViewById(R.id.reason_value).performClick(); // the empty field, with its hint "Choose a reason"
        pick(summary, ReasonPickerActivity.class, "My plans changed");
        ((EditText) summary.findViewById(R.id.comments)).setText("We stay home after all");
        Screen.tap(summary, "Submit");
        StandIn.waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null); // back home once it is sent
        assertEquals(BookingState.CANCELLED, Stays.INSTANCE.fetch(app, other.getId()).getBookingState());
    }

    /** Opens the picker the summary started, taps a row and hands the picker's answer back to the summary. */
    private static void pick(Activity summary, Class<? extends Activity> type, String row) {
        Intent asked = Screen.started(summary);
        Activity picker = Screen.open(type, asked);
        Screen.assertNothingOverlaps(picker);
        Screen.tap(picker, row);
        shadowOf(summary).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Keeps the customer's bookings in the session, as HomeActivity's getBookings does. */
    private static void keepBookings(RentaDexApplication app) {
        AtomicReference<List<Booking>> bookings = new AtomicReference<>();
        app.getApi().getBookings(1, new OperationCallback<List<Booking>>() {
            @Override public void onCallCompleted(List<Booking> result) { bookings.set(result); }
            @Override public void onErrorOccurred(RentaDexException error) { throw new AssertionError(error); }
        });
        StandIn.waitFor(() -> bookings.get() != null);
        app.getSession().setBookings(bookings.get());
    }
}
