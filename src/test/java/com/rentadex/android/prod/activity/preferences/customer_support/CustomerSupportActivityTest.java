package com.rentadex.android.prod.activity.preferences.customer_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.activity.bookings.Stays;
import com.rentadex.android.prod.activity.preferences.CustomerSupportDetailActivity;
import com.rentadex.android.prod.api.OperationCallback;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.CustomerSupportQuestion;

import org.joda.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StandInServer;

/**
 * The support topics screen as the options menu and the account tab open it: the topics come from
 * the stand-in server's settings, and a tapped topic opens its details.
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
        Stays.INSTANCE.signedInWithStay(LocalDate.now());
        RentaDexApplication app = StandIn.app();
        AtomicReference<List<Booking>> bookings = new AtomicReference<>();
        // the bookings the program keeps in its session (HomeActivity's getBookings)
        app.getApi().getBookings(1, new OperationCallback<List<Booking>>() {
            @Override public void onCallCompleted(List<Booking> result) { bookings.set(result); }
            @Override public void onErrorOccurred(RentaDexException error) { throw new AssertionError(error); }
        });
        StandIn.waitFor(() -> bookings.get() != null);
        app.getSession().setBookings(bookings.get());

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
        assertEquals("active_booking", shadowOf(activity).getNextStartedActivity().getStringExtra("CUSTOMER_SUPPORT_QUESTION_SECTION"));
    }
}
