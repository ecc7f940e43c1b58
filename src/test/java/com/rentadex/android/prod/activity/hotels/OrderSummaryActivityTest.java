package com.rentadex.android.prod.activity.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.Room;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The order summary, opened for a room as the hotel details screen opens it, holds the room on
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSummaryActivityTest {

    @Test
    public void orderSummaryHoldsTheRoomOnTheServer() throws Exception {
        StandIn.signUp();
        RentaDexApplication app = StandIn.app();
        app.getSettings(true); // the hotel list the room is picked from has the settings (room types)
        StandIn.waitFor(app.session.memoryCache::hasLastSettingsResponse);
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("market_id", "2");
        parameters.put("start_date", LocalDate.now().plusDays(3).toString());
        Room room = app.getApi().v4Api.getInventory(1, parameters).execute().body().getRooms().get(0);
        app.session.setSelectedRoom(room);

        Intent intent = OrderSummaryActivity.Companion.getIntent(app, "hotel_details", "USD", false, room,
                null, null, null, null);
        Robolectric.buildActivity(OrderSummaryActivity.class, intent).setup();
        StandIn.waitFor(() -> app.session.getCurrentBooking() != null);

        Booking held = app.session.getCurrentBooking();
        assertNotNull(held);
        Booking onServer = app.getApi().v4Api.getBooking(held.getId()).execute().body();
        assertNotNull(onServer);
        assertEquals(room.getHotelId(), onServer.getHotel().getId());
    }
}
