package com.rentadex.android.prod.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rentadex.android.prod.StandIn;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.RoomResponse;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RentaDexClientTest {

    @Test
    public void applicationClientGetsInventoryForMarketAndDates() throws Exception {
        RentaDexApplication app = StandIn.app();
        String start = LocalDate.now().plusDays(3).toString();
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("market_id", "2");
        parameters.put("start_date", start);
        AtomicReference<Object> answer = new AtomicReference<>();
        app.getApi().getInventory(2, parameters, new OperationCallback<RoomResponse>() {
            @Override
            public void onCallCompleted(RoomResponse result) {
                answer.set(result);
            }

            @Override
            public void onErrorOccurred(RentaDexException error) {
                answer.set(error);
            }
        });

        StandIn.waitFor(() -> answer.get() != null);
        RoomResponse response = (RoomResponse) answer.get();
        assertEquals("2", response.getMarketCityId());
        assertEquals(2, response.getNights());
        assertEquals(start, response.getStartDate().toLocalDate().toString());
        assertFalse(response.getRooms().isEmpty());
        for (Room room : response.getRooms()) {
            assertTrue(room.getHotelId().startsWith("2"));
        }
    }

    @Test
    public void serverErrorReachesTheCallbackAsRentaDexException() throws Exception {
        RentaDexApplication app = StandIn.app();
        AtomicReference<Object> answer = new AtomicReference<>();
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("market_id", "no-such-market");
        app.getApi().getInventory(1, parameters, new OperationCallback<RoomResponse>() {
            @Override
            public void onCallCompleted(RoomResponse result) {
                answer.set(result);
            }

            @Override
            public void onErrorOccurred(RentaDexException error) {
                answer.set(error);
            }
        });

        StandIn.waitFor(() -> answer.get() != null);
        Object result = answer.get();
        assertTrue(String.valueOf(result), result instanceof RentaDexException);
        assertNotNull(((RentaDexException) result).getMessage());
    }
}
