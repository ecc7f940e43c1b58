package com.rentadex.android.prod.activity.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.checkout.Checkout;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The order summary, opened for a room as the hotel details screen opens it, holds the room on
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSummaryActivityTest {

    @Test
    public void orderSummaryHoldsTheRoomOnTheServer() throws Exception {
        RentaDexApplication app = StandIn.customer();
        Room room = StandIn.room(app);
        Checkout.orderSummary(app, room);

        Booking held = app.session.getCurrentBooking();
        assertNotNull(held);
        Booking onServer = app.getApi().v4Api.getBooking(held.getId()).execute().body();
        assertNotNull(onServer);
        assertEquals(room.getHotelId(), onServer.getHotel().getId());
    }
}
