/*
 * Each test signs in a customer from StandIn, holds a room through Checkout.orderSummary, taps the
 * summary's guest block and builds the guest screen from the intent the summary started, because
 * Robolectric records started activities without launching them. The guest list fills only after
 * it loads, so rows are found by polling the RecyclerView's children inside StandIn.waitFor. A
 * picked or saved guest is checked in the result intent, read through getGuestRooms, and on the
 * server through the program's API.
 */
package com.rentadex.android.prod.checkout.room_guests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.activity.account.Screen;
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.checkout.Checkout;
import com.rentadex.android.prod.checkout.room_guests.activity.BookingRoomGuestActivity;
import com.rentadex.android.prod.checkout.room_guests.activity.BookingRoomGuestActivityKt;
import com.rentadex.android.prod.checkout.room_guests.fragment.AddGuestFragment;
import com.rentadex.android.prod.checkout.room_guests.fragment.BookingRoomGuestListFragment;
import com.rentadex.android.prod.checkout.room_guests.fragment.EditGuestFragment;
import com.rentadex.android.prod.checkout.room_guests.fragment.adapter.BookingRoomAddGuestViewHolder;
import com.rentadex.android.prod.model.booking.GuestRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Who stays in the held room: the order summary's guest block opens the room's guest list (the
 * customer and the guests saved on the server); picking a saved guest, or adding a new one (saved
 * on the server), returns the room with that guest to the order summary.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingRoomGuestActivityTest {

    @Test
    public void pickedGuestGoesBackWithTheRoom() throws Exception {
        RentaDexApplication app = StandIn.customer();
        // blockingGet waits for the server to create the guest before the summary and guest screen
        // open, so the screen's fetch already includes Grace Hopper.
        app.getApi().createGuest("Grace", "Hopper", "grace@example.com").blockingGet();
        OrderSummaryActivity orderSummary = Checkout.orderSummary(app, StandIn.room(app));

        orderSummary.findViewById(R.id.guest_block).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each test reads it
        // only once, straight after the click.
        Intent intent = Shadows.shadowOf(orderSummary).getNextStartedActivity();
        assertEquals(BookingRoomGuestActivity.class.getName(), intent.getComponent().getClassName());

        // setup drives the screen through create, start and resume, so its fragment and list exist
        // before the rows are searched.
        BookingRoomGuestActivity activity = Robolectric.buildActivity(BookingRoomGuestActivity.class, intent).setup().get();
        View grace = guestRow(activity, "Grace Hopper");
        // the rows fade in as the list adds them: end the fade, then the screen shows them
        ((RecyclerView) activity.findViewById(R.id.booking_room_guest_list)).getItemAnimator().endAnimations();
        Screen.assertNothingOverlaps(activity);
        // The click on a saved guest's row is expected to set RESULT_OK with that guest in the
        // room and finish the screen.
        grace.performClick();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // One room was held, so the result holds exactly one GuestRoom, and its guest must be the
        // one tapped.
        List<GuestRoom> rooms = BookingRoomGuestActivityKt.getGuestRooms(Shadows.shadowOf(activity).getResultIntent());
        assertEquals(1, rooms.size());
        assertNotNull(rooms.get(0).guest);
        assertEquals("Grace", rooms.get(0).guest.getFirstName());
    }

    @Test
    public void addedGuestIsKeptOnTheServerAndGoesBackWithTheRoom() throws Exception {
        RentaDexApplication app = StandIn.customer();
        OrderSummaryActivity orderSummary = Checkout.orderSummary(app, StandIn.room(app));
        orderSummary.findViewById(R.id.guest_block).performClick();
        Intent intent = Shadows.shadowOf(orderSummary).getNextStartedActivity();
        BookingRoomGuestActivity activity = Robolectric.buildActivity(BookingRoomGuestActivity.class, intent).setup().get();
        // An AtomicReference carries the found row out of the lambda, which may only capture
        // effectively final locals.
        AtomicReference<View> addRow = new AtomicReference<>();
        StandIn.waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.booking_room_guest_list);
            // The list view may not exist yet; a null list skips the loop and the wait polls
            // again.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                // The add row is recognised by its view holder's type rather than by any text it
                // shows.
                if (list.getChildViewHolder(list.getChildAt(i)) instanceof BookingRoomAddGuestViewHolder) {
                    addRow.set(list.getChildAt(i));
                }
            }
            return addRow.get() != null;
        });

        addRow.get().performClick();
        // The add form replaces the list in the content container, so the test waits until that
        // container holds an AddGuestFragment.
        StandIn.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof AddGuestFragment);
        AddGuestFragment form = (AddGuestFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Screen.assertNothingOverlaps(activity);
        form.getViewBinding().addGuestFirstNameInput.setText("Katherine");
        form.getViewBinding().addGuestLastNameInput.setText("Johnson");
        form.getViewBinding().addGuestSaveButton.performClick();
        // The result intent is read only once the screen is finishing, after the save has returned
        // the room.
        StandIn.waitFor(activity::isFinishing);

        List<GuestRoom> rooms = BookingRoomGuestActivityKt.getGuestRooms(Shadows.shadowOf(activity).getResultIntent());
        assertEquals("Katherine", rooms.get(0).guest.getFirstName());
        // The returned guest's id must equal the first guest the server now lists, so the form
        // saved it before returning it.
        assertEquals(rooms.get(0).guest.getId(), app.getApi().getGuests().blockingGet().get(0).getId());
    }

    @Test
    public void editedGuestLeftOnTheBackStackLetsTheScreenSaveItsState() throws Exception {
        RentaDexApplication app = StandIn.customer();
        app.getApi().createGuest("Grace", "Hopper", "grace@example.com").blockingGet();
        OrderSummaryActivity orderSummary = Checkout.orderSummary(app, StandIn.room(app));
        orderSummary.findViewById(R.id.guest_block).performClick();
        Intent intent = Shadows.shadowOf(orderSummary).getNextStartedActivity();
        ActivityController<BookingRoomGuestActivity> controller = Robolectric.buildActivity(BookingRoomGuestActivity.class, intent).setup();
        BookingRoomGuestActivity activity = controller.get();
        View grace = guestRow(activity, "Grace Hopper");

        // The edit icon sits inside the guest's row, so it is looked up from that row rather than
        // from the whole screen.
        grace.findViewById(R.id.booking_room_guest_list_guest_edit_icon).performClick();
        StandIn.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof EditGuestFragment);
        EditGuestFragment form = (EditGuestFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        form.getViewBinding().editGuestFirstNameInput.setText("Amazing Grace");
        form.getViewBinding().editGuestSaveButton.performClick();
        // The list fragment's return means the edit form's save has finished and the form has left
        // the content container.
        StandIn.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof BookingRoomGuestListFragment);
        // the app goes to the background with the edit step on the back stack, its view gone
        controller.pause().stop().saveInstanceState(new Bundle());

        // Reaching this line already shows that saving state did not throw; the server must also
        // hold the edited first name.
        assertEquals("Amazing Grace", app.getApi().getGuests().blockingGet().get(0).getFirstName());
    }

    /** Waits until the screen's guest list shows the guest of this name, and gives that row. */
    private static View guestRow(BookingRoomGuestActivity activity, String name) {
        // The row is carried out of the polling lambda through this reference, since the lambda
        // cannot assign a local.
        AtomicReference<View> row = new AtomicReference<>();
        StandIn.waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.booking_room_guest_list);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                // Rows without a title view, such as the add row, give null and are skipped;
                // contains lets a title with more text, for example "Grace Hopper (you)", still
                // match.
                TextView title = list.getChildAt(i).findViewById(R.id.booking_room_guest_list_guest_title);
                if (title != null && title.getText().toString().contains(name)) {
                    row.set(list.getChildAt(i));
                }
            }
            // When several rows match, the last one in child order is kept, and the wait ends once
            // any row matched.
            return row.get() != null;
        });
        return row.get();
    }
}
